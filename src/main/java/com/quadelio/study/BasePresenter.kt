/*
 * Gives presenters a CompositeSubscription so that a single unsubscribe call cancels all their Rx
 * work together.
 */
package com.quadelio.study

import rx.subscriptions.CompositeSubscription

open class BasePresenter {

    protected var mCompositeSubscription=CompositeSubscription()

    protected fun unsubscribe(){
        mCompositeSubscription.unsubscribe()
    }
}

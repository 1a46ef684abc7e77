/*
 * Posts discussion entries and loads discussion lists through RestClient.apiService, and reports
 * each outcome to the attached DiscussView. Each request runs on the IO scheduler and its callback
 * runs on the Android main thread. Its subscription is added to mCompositeSubscription, inherited
 * from BasePresenter. A response with code 0 counts as success. Any other code, and any failure
 * passed to onFailure, goes to the view's fail method together with the message text.
 */
package com.quadelio.study.presenter

import com.quadelio.study.BasePresenter
import com.quadelio.study.RestClient
import com.quadelio.study.http.BaseData
import com.quadelio.study.http.MyException
import com.quadelio.study.http.ResultCallback
import com.quadelio.study.models.DiscussModel
import com.quadelio.study.view.DiscussView
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DiscussPresenter() : BasePresenter() {

    /**
     * The view is nullable so that the no-arg constructor can be used and the view set later. It
     * must be non-null by the time a response arrives, because every callback dereferences it with
     * !!.
     */
    var discussView: DiscussView? = null

    constructor(discussView: DiscussView) : this() {
        this.discussView = discussView
    }

    fun sendDiscuss(map: HashMap<String, Any>) {
        mCompositeSubscription.add(RestClient.apiService.sendDiscuss(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<Any>>() {
                    override fun onFailure(e: MyException?) {
                        discussView!!.onSendFail(e!!.msg)
                    }

                    override fun onSuccess(t: BaseData<Any>?) {
                        // The server's code decides the branch: with 0 the view only hears
                        // onSendSuccess, and with 3, for example, it gets onSendFail(t.msg).
                        if (t!!.code == 0) {
                            discussView!!.onSendSuccess()
                        } else {
                            discussView!!.onSendFail(t.msg)
                        }
                    }
                }))
    }

    fun getDiscussList(map: HashMap<String, Any>) {
        mCompositeSubscription.add(RestClient.apiService.getDiscussList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<DiscussModel>>() {
                    override fun onFailure(e: MyException?) {
                        discussView!!.onGetDataFail(e!!.msg)
                    }

                    override fun onSuccess(t: BaseData<DiscussModel>?) {
                        if (t!!.code == 0) {
                            discussView!!.onGetDataSuccess(t.data)
                        } else {
                            discussView!!.onGetDataFail(t.msg)
                        }
                    }
                }))
    }
}

/*
 * Signs users up and logs them in through RestClient.apiService, then reports each outcome to the
 * attached UserView. Each request runs on the io scheduler, its response is delivered on the
 * Android main thread, and the subscription is added to the mCompositeSubscription inherited from
 * BasePresenter. A response with code 0 counts as success. Any other code, or a MyException
 * failure, goes to the view's fail method with its msg.
 */
package com.quadelio.study.presenter

import com.quadelio.study.BasePresenter
import com.quadelio.study.RestClient
import com.quadelio.study.http.BaseData
import com.quadelio.study.http.MyException
import com.quadelio.study.http.ResultCallback
import com.quadelio.study.models.UserModel
import com.quadelio.study.view.UserView
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class UserPresenter : BasePresenter {

    /**
     * Must be set, through the second constructor or directly, before a response arrives, because
     * every callback dereferences it with !!.
     */
    var userView: UserView? = null

    constructor() : super()

    constructor(userView: UserView) : this() {
        this.userView = userView
    }

    fun signup(map: HashMap<String, Any>) {
        mCompositeSubscription.add(
                RestClient.apiService.signup(map)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : ResultCallback<BaseData<Any>>() {
                            // Code 0 means the server accepted the signup; a response with code 1,
                            // for example, sends t.msg to onSignupFail.
                            override fun onSuccess(t: BaseData<Any>?) {
                                if (t!!.code == 0) {
                                    userView!!.onSignupSuccess()
                                } else {
                                    userView!!.onSignupFail(t.msg)
                                }
                            }

                            override fun onFailure(e: MyException?) {
                                userView!!.onSignupFail(e!!.msg)
                            }
                        }))
    }

    fun login(map: HashMap<String, Any>) {
        mCompositeSubscription.add(
                RestClient.apiService.login(map)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : ResultCallback<BaseData<UserModel>>() {
                            // On code 0, the returned data is handed to the view as the logged-in
                            // UserModel.
                            override fun onSuccess(t: BaseData<UserModel>?) {
                                if (t!!.code == 0) {
                                    userView!!.onLoginSuccess(t.data)
                                } else {
                                    userView!!.onLoginFail(t.msg)
                                }
                            }

                            override fun onFailure(e: MyException?) {
                                userView!!.onLoginFail(e!!.msg)
                            }
                        }))
    }

}

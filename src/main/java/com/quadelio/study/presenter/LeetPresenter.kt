/*
 * Runs problem-list, marking, feedback and mark-list requests through RestClient.apiService and
 * sends each result to one of three views, or, for the mark list, to SharedPreferences. Every
 * request subscribes on the IO scheduler, delivers on the Android main thread and is added to
 * mCompositeSubscription from BasePresenter. A response with code 0 is a success. The five list
 * queries all pass their data to LeetView, mark and markStatus report to MarkView, and
 * sendFeedback reports to FeedbackView. Only the view given to the constructor is non-null, so
 * callers must use only the methods that match it.
 */
package com.quadelio.study.presenter

import com.quadelio.study.BasePresenter
import com.quadelio.study.Constants
import com.quadelio.study.RestClient
import com.quadelio.study.MyApp
import com.quadelio.study.http.BaseData
import com.quadelio.study.http.MyException
import com.quadelio.study.http.ResultCallback
import com.quadelio.study.models.ProblemModel
import com.quadelio.study.utils.SharedPrefsStrListUtil
import com.quadelio.study.view.FeedbackView
import com.quadelio.study.view.LeetView
import com.quadelio.study.view.MarkView
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import com.quadelio.study.models.MarkModel

class LeetPresenter() : BasePresenter() {
    /**
     * All three views start null, and each secondary constructor fills exactly one of them. An
     * instance built with a LeetView therefore keeps feedbackView and markView null, and the !! in
     * the mark or sendFeedback callbacks would throw once a response arrived.
     */
    var leetView: LeetView? = null
    var feedbackView: FeedbackView? = null
    var markView: MarkView? = null


    constructor(leetView: LeetView) : this() {
        this.leetView = leetView
    }

    constructor(feedbackView: FeedbackView) : this() {
        this.feedbackView = feedbackView
    }

    constructor(markView: MarkView) : this() {
        this.markView = markView
    }

    /**
     * 列表
     */
    fun getLeetList(map: HashMap<String, Any>) {
        // Example: a response with code 0 calls onGetDataSuccess(t.data), while code 1 calls
        // onGetDataFail(t.msg). Transport failures reach the same fail callback with
        // MyException.msg.
        mCompositeSubscription.add(RestClient.apiService.getProblemList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<ProblemModel>>() {
                    override fun onFailure(e: MyException?) {
                        leetView!!.onGetDataFail(e!!.msg)
                    }

                    override fun onSuccess(t: BaseData<ProblemModel>?) {
                        if (t!!.code == 0) {
                            leetView!!.onGetDataSuccess(t.data)
                        } else {
                            leetView!!.onGetDataFail(t.msg)
                        }
                    }
                }))
    }


    /**
     * Uses the same handling as getLeetList against a different endpoint. Results land on the same
     * LeetView callbacks, so the view gets no signal of which list method produced them.
     */
    fun getMarkedList(map: HashMap<String, Any>) {
        mCompositeSubscription.add(RestClient.apiService.getMarkedList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<ProblemModel>>() {
                    override fun onFailure(e: MyException?) {
                        leetView!!.onGetDataFail(e!!.msg)
                    }

                    override fun onSuccess(t: BaseData<ProblemModel>?) {
                        if (t!!.code == 0) {
                            leetView!!.onGetDataSuccess(t.data)
                        } else {
                            leetView!!.onGetDataFail(t.msg)
                        }
                    }
                }))
    }


    fun getLevelList(map: HashMap<String, Any>) {
        // Only the apiService endpoint differs from the other list queries; the query map is
        // passed through as given.
        mCompositeSubscription.add(RestClient.apiService.getLevelList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<ProblemModel>>() {
                    override fun onFailure(e: MyException?) {
                        leetView!!.onGetDataFail(e!!.msg)
                    }

                    override fun onSuccess(t: BaseData<ProblemModel>?) {
                        if (t!!.code == 0) {
                            leetView!!.onGetDataSuccess(t.data)
                        } else {
                            leetView!!.onGetDataFail(t.msg)
                        }
                    }
                }))
    }

    fun getTopicList(map: HashMap<String, Any>) {
        // Topic results share the ProblemModel payload type with the other list queries, so one
        // view can render all of them.
        mCompositeSubscription.add(RestClient.apiService.getTopicList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<ProblemModel>>() {
                    override fun onFailure(e: MyException?) {
                        leetView!!.onGetDataFail(e!!.msg)
                    }

                    override fun onSuccess(t: BaseData<ProblemModel>?) {
                        if (t!!.code == 0) {
                            leetView!!.onGetDataSuccess(t.data)
                        } else {
                            leetView!!.onGetDataFail(t.msg)
                        }
                    }
                }))
    }

    fun getSearchList(map: HashMap<String, Any>) {
        // Search results also arrive through onGetDataSuccess, and a server error code reaches
        // onGetDataFail with the server's msg.
        mCompositeSubscription.add(RestClient.apiService.getSearchList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<ProblemModel>>() {
                    override fun onFailure(e: MyException?) {
                        leetView!!.onGetDataFail(e!!.msg)
                    }

                    override fun onSuccess(t: BaseData<ProblemModel>?) {
                        if (t!!.code == 0) {
                            leetView!!.onGetDataSuccess(t.data)
                        } else {
                            leetView!!.onGetDataFail(t.msg)
                        }
                    }
                }))
    }

    /**
     * 标记已刷题
     */
    fun mark(map: HashMap<String, Any>) {
        // A successful mark carries no payload, so onMarkSuccess takes no arguments. Failures
        // carry either the server msg or the MyException msg.
        mCompositeSubscription.add(RestClient.apiService.mark(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<Any>>() {
                    override fun onFailure(e: MyException?) {
                        markView!!.onMarkFail(e!!.msg)
                    }

                    override fun onSuccess(t: BaseData<Any>?) {
                        if (t!!.code == 0) {
                            markView!!.onMarkSuccess()
                        } else {
                            markView!!.onMarkFail(t.msg)
                        }
                    }
                }))
    }

    /**
     * 获取标记状态
     */
    fun markStatus(map: HashMap<String, Any>) {
        mCompositeSubscription.add(RestClient.apiService.markStatus(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<Any>>() {
                    override fun onSuccess(t: BaseData<Any>?) {
                        if (t!!.code == 0) {
                            // The mark state is read from the response's msg field, not from data.
                            // It is forwarded only when code is 0, and any other code produces no
                            // callback.
                            markView!!.onMarkStatus(t.msg)
                        }
                    }

                    // Transport failures are dropped here, so the view keeps whatever mark state
                    // it showed before.
                    override fun onFailure(e: MyException?) {
                    }
                }))
    }

    /**
     * 发送反馈
     */
    fun sendFeedback(map: HashMap<String, Any>) {
        mCompositeSubscription.add(RestClient.apiService.sendFeedback(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<Any>>() {
                    override fun onFailure(e: MyException?) {
                        // Feedback uses feedbackView, which is set only by the FeedbackView
                        // constructor or by direct assignment.
                        feedbackView!!.onSendFail(e!!.msg)
                    }

                    override fun onSuccess(t: BaseData<Any>?) {
                        if (t!!.code == 0) {
                            feedbackView!!.onSendSuccess()
                        } else {
                            feedbackView!!.onSendFail(t.msg)
                        }
                    }
                }))
    }

    /**
     * 获取标记列表
     */
    fun markSnList(map: HashMap<String, Any>) {
        mCompositeSubscription.add(RestClient.apiService.markSnList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<MarkModel>>() {
                    // Failures are ignored, so the stored mark list keeps its previous value.
                    override fun onFailure(e: MyException?) {}

                    override fun onSuccess(t: BaseData<MarkModel>?) {
                        // A non-zero code or a null list writes nothing. Only a code-0 response
                        // with a list replaces the stored value.
                        if (t!!.code == 0 && t.data.list != null) {
                            // MyApp.instance supplies the Context, and the list is stored under
                            // Constants.SP_KEY_MARK_LIST, the key that readers of this list must
                            // also use.
                            SharedPrefsStrListUtil.putStrListValue(MyApp.instance, Constants.SP_KEY_MARK_LIST, t.data.list)
                        }
                    }
                }))
    }
}

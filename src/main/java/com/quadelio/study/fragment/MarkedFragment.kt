/*
 * Shows the current user's marked problems as a paged list with pull-to-refresh and load-more.
 * initialize wires the adapter, refresh listeners and presenter, then firstLoad shows a loading
 * view while initData requests a page for the user's email. Results come back through
 * onGetDataSuccess, which appends to or replaces list, and through onGetDataFail, which shows a
 * retryable error view. The page counter is reset to 1 by refresh and by reload, and raised by
 * load-more.
 */
package com.quadelio.study.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Button

import com.quadelio.study.BaseFragment
import com.quadelio.study.R
import com.quadelio.study.UserSession
import com.quadelio.study.activity.DetailActivity
import com.quadelio.study.adapter.LeetCodeAdapter
import com.quadelio.study.models.ProblemModel
import com.quadelio.study.presenter.LeetPresenter
import com.quadelio.study.view.LeetView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.fragment_leetcode.*

class MarkedFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener, LeetView {


    override fun initialize() {
        // list is the same instance the adapter displays, so the click handler's list[position]
        // matches the tapped row.
        myAdapter = LeetCodeAdapter(context!!, list)
        recycler_view.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = myAdapter
        }
        myAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            val intent = Intent(activity, DetailActivity::class.java)
            intent.putExtra("problem", list[position])
            startActivity(intent)
        }
        refresh_layout.setOnRefreshListener(this)
        refresh_layout.setOnLoadMoreListener(this)
        // This has to happen before firstLoad, since initData calls mPresenter!!.
        mPresenter = LeetPresenter(this)
        firstLoad()
    }

    private fun firstLoad() {
        // Dropping the current rows makes the loading empty view visible.
        myAdapter!!.setNewData(null)
        myAdapter!!.emptyView = getLoadingView(recycler_view)
        initData()
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_leetcode
    }

    var myAdapter: LeetCodeAdapter? = null
    var mPresenter: LeetPresenter? = null

    var list: ArrayList<ProblemModel.ProblemBean> = arrayListOf()

    private fun initData() {
        val map = HashMap<String, Any>()
        map["page"] = CURRENT_PAGE
        // The email is read from UserSession on every request. context!! requires the fragment to
        // be attached.
        map["email"] = UserSession.instance.getUserEmail(context!!)
        mPresenter!!.getMarkedList(map)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Going back to page 1 makes the success handler clear list instead of appending.
        CURRENT_PAGE = 1
        initData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // For example, if page 1 is shown, this requests page 2, and its rows are added after page
        // 1.
        CURRENT_PAGE += 1
        initData()
    }

    // For example, page 1 with two rows gives list two items. An empty page 2 leaves them as they
    // are, because the no-data view appears only when list is empty.
    override fun <T : Any?> onGetDataSuccess(dataInfo: T) {
        if (myAdapter != null) {
            dataInfo as ProblemModel
            TOTAL_PAGE = dataInfo.totalPage!!
            if (dataInfo.list != null && dataInfo.list!!.isNotEmpty()) {
                // Old rows are discarded only for a first-page response.
                if (CURRENT_PAGE == 1) {
                    this.list.clear()
                }
                this.list.addAll(dataInfo.list!!)
                myAdapter!!.setNewData(this.list)
            } else {
                //当总数为0 判断为服务器没有数据
                if (list.size == 0) {
                    myAdapter!!.setNewData(null)
                    myAdapter!!.emptyView = getNoDataView(recycler_view)
                    myAdapter!!.emptyView.setOnClickListener(reloadClickListener)
                }
            }
            // For example, with TOTAL_PAGE 2 the response for page 2 disables further load-more.
            if (CURRENT_PAGE >= TOTAL_PAGE) {
                refresh_layout.finishLoadMoreWithNoMoreData()
            }
        }
        // This is called outside the adapter check, so refreshing ends either way.
        finishRefresh(refresh_layout)
    }

    override fun onGetDataFail(msg: String) {
        myAdapter!!.setNewData(null)
        // Any rows shown are replaced by the error view. Its retry button reloads from page 1.
        myAdapter!!.emptyView = getErrorView(recycler_view)
        myAdapter!!.emptyView.findViewById<Button>(R.id.btn_retry).setOnClickListener(reloadClickListener)
        finishRefresh(refresh_layout)
    }

    // Restarts loading from the first page
    private val reloadClickListener = View.OnClickListener {
        // The page is reset before firstLoad, so the request is for page 1 and the handler clears
        // the old list.
        CURRENT_PAGE = 1
        firstLoad()
    }

    companion object {
        fun newInstance(): MarkedFragment {
            val bundle = Bundle()
            val fragment = MarkedFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}

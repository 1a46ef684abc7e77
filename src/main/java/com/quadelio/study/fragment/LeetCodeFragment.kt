/*
 * Shows a paged, pull-to-refresh problem list. initialize wires the adapter, refresh layout and a
 * LeetPresenter, then firstLoad requests page 1. Every request sends a map holding CURRENT_PAGE,
 * and the presenter answers through onGetDataSuccess or onGetDataFail. Refresh resets to page 1
 * and load-more increments the page. Results accumulate in list, which is handed back to the
 * adapter, and tapping a row's ll_click_layout opens DetailActivity with that problem.
 */
package com.quadelio.study.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Button

import com.quadelio.study.BaseFragment
import com.quadelio.study.R
import com.quadelio.study.activity.DetailActivity
import com.quadelio.study.adapter.LeetCodeAdapter
import com.quadelio.study.models.ProblemModel
import com.quadelio.study.presenter.LeetPresenter
import com.quadelio.study.view.LeetView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.fragment_leetcode.*

class LeetCodeFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener, LeetView {
    var myAdapter: LeetCodeAdapter? = null
    var list: ArrayList<ProblemModel.ProblemBean> = ArrayList()
    var mPresenter: LeetPresenter? = null
    // Attached to both the no-data view and the error view's retry button, so either one restarts
    // loading from page 1 with the loading view shown.
    private val reloadClickListener = View.OnClickListener {
        CURRENT_PAGE = 1
        firstLoad()
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_leetcode
    }

    override fun initialize() {
        myAdapter = LeetCodeAdapter(context!!, list)

        recycler_view.layoutManager = LinearLayoutManager(recycler_view.context)
        recycler_view.adapter = myAdapter
        // The position i indexes list directly. This is valid because setNewData(list) gives the
        // adapter that same list.
        myAdapter!!.setOnItemChildClickListener { adapter, view, i ->
            val intent = Intent(activity, DetailActivity::class.java)
            // The bean is passed under the "problem" key, so it must be a type Intent.putExtra
            // accepts.
            intent.putExtra("problem", list[i])
            startActivity(intent)
        }
        refresh_layout.setOnRefreshListener(this)
        refresh_layout.setOnLoadMoreListener(this)
        mPresenter = LeetPresenter(this)
        firstLoad()
    }

    private fun firstLoad() {
        // Emptying the adapter lets the loading view set next appear as the empty view while page
        // 1 is fetched.
        myAdapter!!.setNewData(null)
        myAdapter!!.emptyView = getLoadingView(recycler_view)
        CURRENT_PAGE = 1
        initData()
    }

    private fun initData() {
        val map = HashMap<String, Any>()
        // Only the page number is sent. The presenter decides how it maps to a request.
        map["page"] = CURRENT_PAGE
        mPresenter!!.getLeetList(map)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = 1
        initData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is incremented before the request, so onGetDataSuccess sees the page just asked
        // for.
        CURRENT_PAGE++
        initData()
    }



    override fun <T> onGetDataSuccess(dataInfo: T) {
        if (myAdapter != null) {
            val data = dataInfo as ProblemModel
            // totalPage must be present, or the non-null assertion throws.
            TOTAL_PAGE = data.totalPage!!
            if (data.list == null || data.list!!.isEmpty()) {
                // An empty page shows the no-data view only when nothing is loaded yet. Otherwise
                // the rows already shown stay.
                if (list.size == 0) {
                    myAdapter!!.setNewData(null)
                    myAdapter!!.emptyView = getNoDataView(recycler_view)
                    myAdapter!!.emptyView.setOnClickListener(reloadClickListener)
                }
            } else {
                // Page 1 replaces the list and later pages append. For example, two pages of 20
                // problems leave 40 rows.
                if (CURRENT_PAGE == 1) {
                    list.clear()
                }
                list.addAll(data.list!!)
                myAdapter!!.setNewData(list)
            }
            // For example, with CURRENT_PAGE 3 and TOTAL_PAGE 3, load-more is switched off until
            // the layout is reset.
            if (CURRENT_PAGE >= TOTAL_PAGE) {
                refresh_layout!!.finishLoadMoreWithNoMoreData()
            }
        }
        // Runs even when myAdapter is null, so the refresh indicator still stops.
        finishRefresh(refresh_layout)
    }

    override fun onGetDataFail(msg: String) {
        // Any failure clears the displayed rows, even ones from earlier pages, and shows the error
        // view, whose retry button reloads from page 1.
        myAdapter!!.setNewData(null)
        myAdapter!!.emptyView = getErrorView(recycler_view)
        myAdapter!!.emptyView.findViewById<Button>(R.id.btn_retry)
            .setOnClickListener(reloadClickListener)
        finishRefresh(refresh_layout)
    }

    companion object {
        /**
         * The fragment gets an empty argument bundle.
         */
        fun newInstance(): LeetCodeFragment {
            val fragment = LeetCodeFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
}

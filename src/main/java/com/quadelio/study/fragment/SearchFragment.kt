/*
 * Shows paged search results for a query word in a pull-to-refresh list, and opens DetailActivity
 * for a tapped problem. Setup fetches nothing. A QueryEvent with a non-empty query stores the
 * word, clears the list and asks LeetPresenter for page 1. Refresh resets the page and load-more
 * advances it; both send the same page-and-word map. The LeetView callbacks onGetDataSuccess and
 * onGetDataFail fill the shared list, swap the adapter's empty view and end the refresh.
 * initialize must run before any event or callback, because later steps dereference the adapter
 * and presenter with !!.
 */
package com.quadelio.study.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.Button
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quadelio.study.BaseFragment
import com.quadelio.study.R
import com.quadelio.study.activity.DetailActivity
import com.quadelio.study.adapter.SearchAdapter
import com.quadelio.study.event.QueryEvent
import com.quadelio.study.models.ProblemModel
import com.quadelio.study.presenter.LeetPresenter
import com.quadelio.study.view.LeetView
import com.quadelio.study.widget.CustomItemDecoration
import com.hwangjr.rxbus.annotation.Subscribe
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Description: 搜索Fragment
 */
class SearchFragment : BaseFragment(), LeetView, OnRefreshListener, OnLoadMoreListener {
    // 视图相关
    var mPresenter: LeetPresenter? = null
    /**
     * Created in initialize; the event handler and the failure callback dereference it with !!.
     */
    var myAdapter: SearchAdapter? = null
    /**
     * The adapter and the item click share this list instance, so a clicked position indexes
     * straight into it.
     */
    var list: ArrayList<ProblemModel.ProblemBean> = ArrayList()
    /**
     * Sent with every request. It stays empty until a QueryEvent arrives.
     */
    private var word = ""

    /**
     * Used by the no-data and error views. It restarts at page 1 with the current word but does
     * not show the loading view first.
     */
    private val reloadClickListener = View.OnClickListener {
        CURRENT_PAGE = 1
        initData()
    }

    companion object {
        fun newInstance(): SearchFragment {
            val bundle = Bundle()
            val searchFragment = SearchFragment()
            searchFragment.arguments = bundle
            return searchFragment
        }
    }

    override fun initialize() {

        // 初始化适配器
        myAdapter = SearchAdapter(context!!, list)
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(CustomItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL))
        recyclerView.adapter = myAdapter
        myAdapter!!.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val intent = Intent(activity, DetailActivity::class.java)
                intent.putExtra("problem", list[position])
                startActivity(intent)
            }
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(this)
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener(this)
        mPresenter = LeetPresenter(this)
    }

    /**
     * Takes query events from the bus. TextUtils.isEmpty is true for a null or empty query, so
     * such a query leaves the shown results in place.
     */
    @Subscribe
    fun firstLoad(event: QueryEvent) {
        if (!TextUtils.isEmpty(event.query)) {
            word = event.query
            // Drops the old word's rows and shows the loading view before the new request goes
            // out.
            myAdapter!!.setNewData(null)
            myAdapter!!.emptyView = getLoadingView(view!!.findViewById(R.id.recycler_view))
            CURRENT_PAGE = 1
            list.clear()
            initData()
        }
    }

    /**
     * Reads CURRENT_PAGE when called, so callers set the page first.
     */
    private fun initData() {
        val map = HashMap<String, Any>()
        map["page"] = CURRENT_PAGE
        map["word"] = word
        mPresenter!!.getSearchList(map)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = 1
        initData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is no longer 1 after this, so onGetDataSuccess appends the results instead of
        // replacing them.
        CURRENT_PAGE++
        initData()
    }

    override fun <T> onGetDataSuccess(dataInfo: T) {
        if (myAdapter != null) {
            val model = dataInfo as ProblemModel
            TOTAL_PAGE = model.totalPage!!
            // A non-empty result replaces the list on page 1 and appends otherwise. For example,
            // 10 rows from page 1 plus 10 from page 2 gives 20.
            if (model.list != null && !model.list!!.isEmpty()) {
                if (CURRENT_PAGE == 1) {
                    list.clear()
                }
                list.addAll(model.list!!)
                myAdapter!!.setNewData(list)
            } else if (list.size == 0) {
                myAdapter!!.setNewData(null)
                myAdapter!!.emptyView = getNoDataView(view!!.findViewById(R.id.recycler_view))
                myAdapter!!.emptyView!!.setOnClickListener(reloadClickListener)
            }
            // For example, with totalPage 3 and CURRENT_PAGE 3, further load-more is turned off.
            if (CURRENT_PAGE >= TOTAL_PAGE) {
                view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMoreWithNoMoreData()
            }
        }
        // This sits outside the adapter check, so the refresh indicator stops even when myAdapter
        // is null.
        finishRefresh(view!!.findViewById(R.id.refresh_layout))
    }

    /**
     * Any failure also clears rows from earlier pages. The error view's retry button restarts at
     * page 1.
     */
    override fun onGetDataFail(msg: String) {
        myAdapter!!.setNewData(null)
        myAdapter!!.emptyView = getErrorView(view!!.findViewById(R.id.recycler_view))
        myAdapter!!.emptyView.findViewById<Button>(R.id.btn_retry).setOnClickListener(reloadClickListener)
        finishRefresh(view!!.findViewById(R.id.refresh_layout))
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_search
    }
}

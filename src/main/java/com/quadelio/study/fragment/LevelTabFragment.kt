/*
 * Shows the problems of one difficulty level as a paged list with pull-to-refresh and load-more.
 * initialize reads the level from the arguments, wires the adapter and refresh listeners, creates
 * the presenter, and then firstLoad shows a loading view and calls initData to ask for the current
 * page. The presenter replies through onGetDataSuccess, which fills list or shows a no-data view,
 * or through onGetDataFail, which shows an error view. Refresh and the reload listener reset the
 * page counter to 1, and load-more advances it by one.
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

import kotlinx.android.synthetic.main.fragment_level_tab.*

class LevelTabFragment : BaseFragment(), LeetView, OnRefreshListener, OnLoadMoreListener {

    private var level: Int = 0
    override fun initialize() {
        // The value comes from newInstance; if the "level" entry is missing, get returns null and
        // the Int cast throws.
        level = arguments!!.get("level") as Int
        // The adapter and the click handler share the same list instance, so list[position] is the
        // row that was tapped.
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
        // The presenter must exist before firstLoad, because initData dereferences mPresenter with
        // !!.
        mPresenter = LeetPresenter(this)
        firstLoad()
    }

    private fun firstLoad() {
        // Clearing the data first lets the loading empty view replace any rows that are still
        // shown.
        myAdapter!!.setNewData(null)
        myAdapter!!.emptyView = getLoadingView(recycler_view)
        initData()
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_level_tab
    }

    var myAdapter: LeetCodeAdapter? = null
    var mPresenter: LeetPresenter? = null

    var list: ArrayList<ProblemModel.ProblemBean> = arrayListOf()

    private fun initData() {
        val map = HashMap<String, Any>()
        // The page number is the counter changed by onRefresh, onLoadMore and the reload listener.
        map["page"] = CURRENT_PAGE
        map["level"] = level
        mPresenter!!.getLevelList(map)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = 1
        initData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // For example, after page 2 has loaded, load-more asks for page 3, and its rows are
        // appended.
        CURRENT_PAGE += 1
        initData()
    }

    override fun <T : Any?> onGetDataSuccess(dataInfo: T) {
        if (myAdapter != null) {
            dataInfo as ProblemModel
            // The !! throws if the response has no totalPage.
            TOTAL_PAGE = dataInfo.totalPage!!
            if (dataInfo.list != null && dataInfo.list!!.isNotEmpty()) {
                // Only a page-1 response replaces the old rows. Pages 2 and later are appended to
                // list.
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
            // For example, on page 3 of 3 further load-more is stopped. A first page with
            // totalPage 0 also stops it.
            if (CURRENT_PAGE >= TOTAL_PAGE) {
                refresh_layout.finishLoadMoreWithNoMoreData()
            }
        }
        // This runs even when the adapter is null, so the refresh indicator always ends.
        finishRefresh(refresh_layout)
    }

    override fun onGetDataFail(msg: String) {
        myAdapter!!.setNewData(null)
        // The error view replaces any rows that were shown, and its retry button restarts from
        // page 1.
        myAdapter!!.emptyView = getErrorView(recycler_view)
        myAdapter!!.emptyView.findViewById<Button>(R.id.btn_retry).setOnClickListener(reloadClickListener)
        finishRefresh(refresh_layout)
    }

    // Restarts loading from the first page
    private val reloadClickListener = View.OnClickListener {
        CURRENT_PAGE = 1
        firstLoad()
    }

    companion object {
        fun newInstance(level: Int): LevelTabFragment {
            val bundle = Bundle()
            // The key must match the one initialize reads.
            bundle.putInt("level", level)
            val fragment = LevelTabFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * One of these values is sent as the "level" request parameter.
         */
        const val EASY = 1
        const val MEDIUM = 2
        const val HARD = 3
    }

}

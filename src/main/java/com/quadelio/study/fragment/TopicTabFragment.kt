/*
 * Shows paged problems for one topic in a pull-to-refresh list, and opens DetailActivity for a
 * tapped item. newInstance stores the topic in the arguments; initialize reads it back, wires the
 * list and refresh listeners, then calls firstLoad at once. Each request sends CURRENT_PAGE and
 * the topic to LeetPresenter. Refresh resets the page to 1 and load-more advances it. The LeetView
 * callbacks merge pages into the shared list or swap in no-data and error views, and they stop the
 * refresh indicator in both cases.
 */
package com.quadelio.study.fragment

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quadelio.study.BaseFragment
import com.quadelio.study.R
import com.quadelio.study.activity.DetailActivity
import com.quadelio.study.adapter.TopicAdapter
import com.quadelio.study.models.ProblemModel
import com.quadelio.study.presenter.LeetPresenter
import com.quadelio.study.view.LeetView
import com.quadelio.study.widget.CustomItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import android.content.Intent

/**
 * Description: 主题Fragment
 */
class TopicTabFragment : BaseFragment(), LeetView, OnRefreshListener, OnLoadMoreListener {

    // 视图相关
    var mPresenter: LeetPresenter? = null
    /**
     * Created in initialize, which firstLoad and the callbacks rely on through !!.
     */
    var myAdapter: TopicAdapter? = null
    /**
     * The adapter and item click share this list, so a clicked position maps directly to an entry.
     */
    var list: ArrayList<ProblemModel.ProblemBean> = ArrayList()
    /**
     * Filled from the arguments in initialize and sent with every request.
     */
    private var topic = ""

    /**
     * Goes through firstLoad, so a retry shows the loading view before it fetches page 1 again.
     */
    private val reloadClickListener = View.OnClickListener {
        CURRENT_PAGE = 1
        firstLoad()
    }

    companion object {

        /**
         * Topic names for newInstance. The chosen string is sent unchanged as the request's topic.
         */
        const val ARRAY = "Array"
        const val BINARY_SEARCH = "Binary Search"
        const val BIT_MANIPULATION = "Bit Manipulation"
        const val DEPTH_FIRST_SEARCH = "Depth-first Search"
        const val HASH_TABLE = "Hash Table"
        const val HEAP = "Heap"
        const val MATH = "Math"
        const val RECURSION = "Recursion"
        const val SORT = "Sort"
        const val STACK = "Stack"
        const val STRING = "String"
        const val TREE = "Tree"
        const val TWO_POINTERS = "Two Pointers"
        const val LINKED_LIST = "Linked List"

        /**
         * Saves the topic under the key that initialize reads. Without that entry, the cast in
         * initialize throws.
         */
        fun newInstance(topic: String): TopicTabFragment {
            val bundle = Bundle()
            bundle.putString("topic", topic)
            val topicTabFragment = TopicTabFragment()
            topicTabFragment.arguments = bundle
            return topicTabFragment
        }
    }

    override fun initialize() {

        // Must be set before firstLoad below, since initData sends this value.
        topic = arguments!!.get("topic") as String
        // 初始化适配器
        myAdapter = TopicAdapter(context!!, list)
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
        // Unlike search, loading starts as soon as the view is ready, with no outside event.
        firstLoad()
    }

    /**
     * Clears the rows and shows the loading view, then requests whatever page CURRENT_PAGE holds.
     */
    private fun firstLoad() {
        myAdapter!!.setNewData(null)
        myAdapter!!.emptyView = getLoadingView(view!!.findViewById(R.id.recycler_view))
        initData()
    }

    /**
     * Builds a new map for each call from the current page and topic.
     */
    private fun initData() {
        val map = HashMap<String, Any>()
        map["page"] = CURRENT_PAGE
        map["topic"] = topic
        mPresenter!!.getTopicList(map)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = 1
        initData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Because the page is now past 1, onGetDataSuccess appends this page's rows.
        CURRENT_PAGE++
        initData()
    }

    override fun <T> onGetDataSuccess(dataInfo: T) {
        if (myAdapter != null) {
            val model = dataInfo as ProblemModel
            TOTAL_PAGE = model.totalPage!!
            // A non-empty result replaces the list on page 1 and appends on later pages. For
            // example, page 3 with 5 rows after 20 gives 25.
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
            // For example, with totalPage 4 and CURRENT_PAGE 4, the footer reports no more data
            // and load-more stops.
            if (CURRENT_PAGE >= TOTAL_PAGE) {
                view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMoreWithNoMoreData()
            }
        }
        // Runs even without an adapter, so the refresh indicator always stops.
        finishRefresh(view!!.findViewById(R.id.refresh_layout))
    }

    /**
     * Any failure empties the visible rows, even ones from earlier pages. Retry reloads from page
     * 1 through reloadClickListener.
     */
    override fun onGetDataFail(msg: String) {
        myAdapter!!.setNewData(null)
        myAdapter!!.emptyView = getErrorView(view!!.findViewById(R.id.recycler_view))
        myAdapter!!.emptyView.findViewById<Button>(R.id.btn_retry).setOnClickListener(reloadClickListener)
        finishRefresh(view!!.findViewById(R.id.refresh_layout))
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_topic_tab
    }
}

/*
 * Lists and posts discussion comments for one problem, loading them page by page through
 * DiscussPresenter into a RecyclerView inside a pull-to-refresh layout. The problem comes from the
 * problem intent extra, and its p_sn goes with every list and post request. CURRENT_PAGE drives
 * paging: firstLoad and pull-to-refresh reset it to 1, load-more raises it, and onGetDataSuccess
 * either replaces listData or appends to it depending on the page. Comments are posted from a menu
 * dialog, and a successful post reloads the list from page 1. Errors and empty results swap the
 * adapter's empty view for a retry view or a no-data view.
 */
package com.quadelio.study.activity

import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.quadelio.study.BaseActivity
import com.quadelio.study.R
import com.quadelio.study.UserSession
import com.quadelio.study.adapter.TalkAdapter
import com.quadelio.study.models.DiscussModel
import com.quadelio.study.models.ProblemModel
import com.quadelio.study.presenter.DiscussPresenter
import com.quadelio.study.view.DiscussView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_talk.*

class TalkActivity : BaseActivity<DiscussPresenter>(), OnLoadMoreListener, DiscussView, OnRefreshListener {


    private var problemBean: ProblemModel.ProblemBean? = null
    private var talkAdapter: TalkAdapter? = null
    private var listData = ArrayList<DiscussModel.DiscussBean>()
    // Shared by the error view's retry button and the whole no-data view, this listener restarts
    // loading from page 1 behind the loading view.
    private val reloadClickListener = View.OnClickListener {
        CURRENT_PAGE = 1
        this.firstLoad()
    }


    override fun init() {
        // Read first because firstLoad, at the end of init, reaches initData, which dereferences
        // problemBean with the non-null assertion.
        problemBean = this.intent.getSerializableExtra("problem") as ProblemModel.ProblemBean
        initToolbar()

        talkAdapter = TalkAdapter(this@TalkActivity, listData)
        recycler_view.layoutManager =LinearLayoutManager(recycler_view.context)
        recycler_view.adapter = talkAdapter

        refresh_layout.setEnableRefresh(true)//是否启用下拉刷新功能
        refresh_layout.setEnableLoadMore(true)//是否启用上拉加载功能
        refresh_layout.setOnRefreshListener(this)
        refresh_layout.setOnLoadMoreListener(this)

        firstLoad()
    }


    private fun firstLoad() {
        // Clearing the data lets the loading view stand in for the list until the first page
        // arrives.
        talkAdapter!!.setNewData(null)
        talkAdapter!!.setEmptyView(getLoadingView(recycler_view))
        CURRENT_PAGE = 1
        initData()
    }

    private fun initToolbar() {
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }
    }

    private fun initData() {
        val params = HashMap<String, Any>()
        params["p_sn"] = problemBean!!.p_sn!!
        // The request carries the problem's p_sn and whichever page CURRENT_PAGE holds at call
        // time.
        params["page"] = CURRENT_PAGE
        mPresenter!!.getDiscussList(params)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_talk
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_talk, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item!!.itemId) {
            R.id.action_edit -> {
                showEditDialog()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun showEditDialog() {
        val alertBuilder = AlertDialog.Builder(this@TalkActivity)
        val editText = EditText(this@TalkActivity)
        editText.setPadding(16, 16, 16, 16)

        editText.setHint(R.string.discuss_hint)
        editText.setMaxLines(3)
        alertBuilder.setMessage("Please leave a comment")
        alertBuilder.setTitle("Discuss")
        alertBuilder.setView(editText)
        // Blank input closes the dialog without sending anything. The sender's email and name are
        // taken from UserSession.
        alertBuilder.setPositiveButton(getString(R.string.send)) { _, _ ->
            val content = editText.text
            if (!TextUtils.isEmpty(content)) {
                val params = HashMap<String, Any>()
                params["email"] = UserSession.instance.getUserEmail(this@TalkActivity)
                params["name"] = UserSession.instance.getUserName(this@TalkActivity)
                params["p_sn"] = problemBean!!.p_sn!!
                params["content"] = content
                mPresenter!!.sendDiscuss(params)
            }

        }
        alertBuilder.setNegativeButton(getString(R.string.cancel)) { _, _ -> }
        alertBuilder.show()
    }

    override fun providerPresenter(): DiscussPresenter? {
        return DiscussPresenter(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = 1
        initData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is raised before the request, so initData asks for the next one. For example,
        // after page 2 has loaded, this requests page 3.
        CURRENT_PAGE += 1
        initData()
    }

    override fun onGetDataFail(msg: String) {
        // Clears the list, installs the error view and wires its retry button to reload from page
        // 1. finishRefresh is called here just as it is on success.
        talkAdapter!!.setNewData(null)
        talkAdapter!!.setEmptyView(getErrorView(recycler_view))
        talkAdapter!!.emptyView.findViewById<Button>(R.id.btn_retry).setOnClickListener(reloadClickListener)
        finishRefresh(refresh_layout)
    }

    override fun <T> onGetDataSuccess(dataInfo: T) {
        if (talkAdapter != null) {
            // The non-null assertion throws if the response has no totalPage.
            TOTAL_PAGE = (dataInfo as DiscussModel).totalPage!!
            val tempData = dataInfo.list
            if (tempData != null && !tempData.isEmpty()) {
                // Page 1 replaces the list and later pages append to it. For example, a refresh
                // that returns 10 items after 30 were shown leaves 10.
                if (CURRENT_PAGE == 1) {
                    this.listData.clear()
                }
                this.listData.addAll(tempData)
                talkAdapter!!.setNewData(this.listData)
            } else if (this.listData.size == 0) {
                talkAdapter!!.setNewData(null)
                talkAdapter!!.setEmptyView(getNoDataView(recycler_view))
                talkAdapter!!.emptyView.setOnClickListener(reloadClickListener)
            }
            // Once the current page reaches the total, for example page 3 of 3, the layout is
            // marked as having no more data to load.
            if (CURRENT_PAGE >= TOTAL_PAGE) {
                refresh_layout.finishLoadMoreWithNoMoreData()
            }
        }
        finishRefresh(refresh_layout)
    }

    override fun onSendFail(msg: String) {
        // Only a toast is shown here, and the typed text is not kept for another try.
        Toast.makeText(this@TalkActivity, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onSendSuccess() {
        // After a post, the list is fetched again from page 1 behind the loading view.
        firstLoad()
    }
}

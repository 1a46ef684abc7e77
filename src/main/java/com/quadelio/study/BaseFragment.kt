/*
 * Base fragment mirroring BaseActivity. It registers with RxBus in onCreate and unregisters in
 * onDestroy. It inflates the subclass layout in onCreateView and keeps it in pView, then calls
 * initialize from onViewCreated, once the view exists. Subclasses get paging counters plus helpers
 * for empty, error and loading views and for ending SmartRefresh animations.
 */
package com.quadelio.study

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privaria.qizhi.base.BaseView
import com.hwangjr.rxbus.RxBus
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState

abstract class BaseFragment : Fragment(), BaseView {

    var pView: View? = null
    var refreshLayout: RefreshLayout? = null
    private lateinit var noDataStubView: View
    private lateinit var sysErrStubView: View
    private lateinit var loadingStubView: View

    var TOTAL_PAGE = 0
    var CURRENT_PAGE = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RxBus.get().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        pView = inflater.inflate(getContentViewLayoutId(), container, false)
        return pView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initialize runs only after onCreateView has returned, so pView is non-null here.
        initialize()
    }

    override fun onDestroy() {

        super.onDestroy()
        RxBus.get().unregister(this)
    }

    protected abstract fun getContentViewLayoutId(): Int

    protected abstract fun initialize()

    /**
     * The RecyclerView must already sit in a ViewGroup parent, otherwise the cast throws.
     */
    fun getNoDataView(recyclerView: RecyclerView): View {
        noDataStubView = layoutInflater.inflate(R.layout.layout_empty, recyclerView.getParent() as ViewGroup, false);

        return noDataStubView
    }

    fun getErrorView(recyclerView: RecyclerView): View {
        sysErrStubView = layoutInflater.inflate(R.layout.layout_error, recyclerView.getParent() as ViewGroup, false);
        return sysErrStubView
    }

    fun getLoadingView(recyclerView: RecyclerView): View {
        loadingStubView = layoutInflater.inflate(R.layout.layout_loading, recyclerView.getParent() as ViewGroup, false);
        return loadingStubView
    }


    /**
     * This ends a refresh, or a load-more with a 100 ms delay. It ignores null and idle layouts.
     */
    fun finishRefresh(refreshLayout: RefreshLayout?) {
        if (refreshLayout != null) {
            if (refreshLayout.state === RefreshState.Refreshing) {
                refreshLayout.finishRefresh()
            }
            if (refreshLayout.state === RefreshState.Loading) {
                refreshLayout.finishLoadMore(100)
            }
        }
    }

}

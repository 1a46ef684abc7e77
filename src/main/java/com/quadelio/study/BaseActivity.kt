/*
 * Base activity for the app's screens. onCreate runs a fixed sequence: it styles the status bar,
 * registers with RxBus, sets the subclass layout, obtains the presenter, calls init, and adds
 * itself to ActivityStackManager. onDestroy undoes the bus registration and the stack entry.
 * Subclasses share the pagination counters and the helpers that inflate empty, error and loading
 * views and stop SmartRefresh animations.
 */
package com.quadelio.study

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.privaria.qizhi.base.BaseView
import com.quadelio.study.base.ActivityStackManager
import com.hwangjr.rxbus.RxBus
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState

abstract class BaseActivity<P : BasePresenter> : AppCompatActivity(), BaseView {

    private lateinit var noDataStubView: View
    private lateinit var sysErrStubView: View
    private lateinit var loadingStubView: View

    protected var mContext: Context? = null
    /**
     * Paging starts at page 1 with 10 items per page, and the total is 0 until something assigns
     * it.
     */
    var CURRENT_PAGE = 1
    val PAGE_CAPACITY = 10
    var TOTAL_PAGE = 0
    protected var mPresenter: P? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, so the window flags are already set when the content
        // view is created.
        setTranslucentStatus()
        super.onCreate(savedInstanceState)
        Log.w("TAG", "--->" + localClassName)
        // This is paired with unregister in onDestroy, so the destroyed activity stops receiving
        // bus events.
        RxBus.get().register(this)
        mContext = this
        setContentView(setLayoutId())
        // The layout is set first and init runs last, so init can use both the found views and
        // mPresenter. mPresenter may be null.
        mPresenter = providerPresenter()
        init()
        ActivityStackManager.getInstance().addActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
        ActivityStackManager.getInstance().removeActivity(this)
    }

    /**
     * 设置状态栏样式
     */
    @SuppressLint("InlinedApi")
    private fun setTranslucentStatus() {
        // On API 21 and up, the translucent flag is replaced by a solid colorPrimaryDark status
        // bar. On API 19–20, only a translucent bar is possible. Older versions are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val win = getWindow()
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            val decorView = win.getDecorView()
            //设置状态栏颜色
            decorView.systemUiVisibility = 0
            win.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    protected abstract fun setLayoutId(): Int

    protected abstract fun providerPresenter(): P?

    protected abstract fun init()

    fun getNoDataView(recyclerView: RecyclerView): View {
        // Inflating against the parent gives correct layout params without attaching the view. The
        // RecyclerView must already have a ViewGroup parent, because a null parent makes the cast
        // throw.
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
     * Only an active refresh or load-more is ended, and load-more closes after 100 ms. A null
     * layout or an idle state does nothing.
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

package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for the SmartRefreshLayout library (not served by any registry here), written from the
 * app's calls. It wraps one list: a pull down while the list is at its top starts a refresh, a pull
 * up while it is at its bottom starts a load-more. Each calls its listener and holds its state,
 * with the default header or footer shown, until the app finishes it. After
 * finishLoadMoreWithNoMoreData no load-more starts until the next refresh.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int[] primaryColors;
    private float footerHeight;
    private View content;
    private View header;
    private View footer;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        if (sHeaderCreator != null) {
            header = addEdge(sHeaderCreator.createRefreshHeader(getContext(), this).getView(), Gravity.TOP, 0);
        }
        if (sFooterCreator != null) {
            footer = addEdge(sFooterCreator.createRefreshFooter(getContext(), this).getView(), Gravity.BOTTOM, footerHeight);
        }
    }

    /**
     * Colours and footer height are read only here, while onFinishInflate builds the edges. A
     * later call to setPrimaryColorsId or setFooterHeight therefore changes nothing, unlike the
     * library, which applies them to its current header and footer.
     */
    private View addEdge(View view, int gravity, float heightDp) {
        if (primaryColors != null) {
            view.setBackgroundColor(primaryColors[0]);
            if (primaryColors.length > 1 && view instanceof TextView) {
                ((TextView) view).setTextColor(primaryColors[1]);
            }
        }
        int height = heightDp > 0 ? Math.round(heightDp * getResources().getDisplayMetrics().density) : LayoutParams.WRAP_CONTENT;
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, height, gravity));
        return view;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            pulled(event.getY() - downY);
        }
        super.dispatchTouchEvent(event);
        return true;
    }

    /**
     * Unlike the library, no header follows the finger. Only the distance from ACTION_DOWN to
     * ACTION_UP decides, and it must be at least 48dp.
     */
    private void pulled(float distance) {
        float threshold = 48 * getResources().getDisplayMetrics().density;
        if (state != RefreshState.None || Math.abs(distance) < threshold) {
            return;
        }
        if (distance > 0 && enableRefresh && (content == null || !content.canScrollVertically(-1))) {
            noMoreData = false;
            setState(RefreshState.Refreshing);
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        } else if (distance < 0 && enableLoadMore && !noMoreData && (content == null || !content.canScrollVertically(1))) {
            setState(RefreshState.Loading);
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            }
        }
    }

    private void setState(RefreshState newState) {
        state = newState;
        if (header != null) {
            header.setVisibility(newState == RefreshState.Refreshing ? VISIBLE : GONE);
        }
        if (footer != null) {
            footer.setVisibility(newState == RefreshState.Loading ? VISIBLE : GONE);
        }
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.Loading) {
                    setState(RefreshState.None);
                }
            }
        }, delayed);
        return this;
    }

    public RefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        if (state == RefreshState.Loading) {
            setState(RefreshState.None);
        }
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorIds) {
        primaryColors = new int[primaryColorIds.length];
        for (int i = 0; i < primaryColorIds.length; i++) {
            primaryColors[i] = ContextCompat.getColor(getContext(), primaryColorIds[i]);
        }
        return this;
    }

    @Override
    public RefreshLayout setFooterHeight(float dp) {
        footerHeight = dp;
        return this;
    }
}

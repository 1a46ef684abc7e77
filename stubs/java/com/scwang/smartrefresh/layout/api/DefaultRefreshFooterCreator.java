package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/**
 * Stand-in for the SmartRefreshLayout library: makes the footer of each new layout.
 */
public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}

package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/**
 * Stand-in for the SmartRefreshLayout library: makes the header of each new layout.
 */
public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}

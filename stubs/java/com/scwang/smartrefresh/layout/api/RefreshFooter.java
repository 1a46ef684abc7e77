package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * Stand-in for the SmartRefreshLayout library: the view shown below the list while it loads more.
 */
public interface RefreshFooter {
    View getView();
}

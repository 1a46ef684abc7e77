package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * Stand-in for the SmartRefreshLayout library: the view shown above the list while it refreshes.
 */
public interface RefreshHeader {
    View getView();
}

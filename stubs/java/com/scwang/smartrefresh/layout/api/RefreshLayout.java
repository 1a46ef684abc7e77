package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Stand-in for the SmartRefreshLayout library (not served by any registry here): what the app
 * calls on a refresh layout.
 */
public interface RefreshLayout {
    RefreshState getState();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore(int delayed);

    RefreshLayout setPrimaryColorsId(int... primaryColorIds);

    RefreshLayout setFooterHeight(float dp);
}

package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for the SmartRefreshLayout library: what a refresh layout is doing.
 */
public enum RefreshState {
    None, Refreshing, Loading
}

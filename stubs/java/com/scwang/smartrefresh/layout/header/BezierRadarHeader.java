package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Stand-in for the SmartRefreshLayout library's header: a plain line of text, no animation.
 */
public class BezierRadarHeader extends TextView implements RefreshHeader {

    public BezierRadarHeader(Context context) {
        super(context);
        setText("Refreshing…");
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
    }

    @Override
    public View getView() {
        return this;
    }
}

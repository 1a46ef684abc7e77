package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * Stand-in for the SmartRefreshLayout library's footer: a plain line of text, no animation.
 */
public class BallPulseFooter extends TextView implements RefreshFooter {

    public BallPulseFooter(Context context) {
        super(context);
        setText("Loading…");
        setGravity(Gravity.CENTER);
    }

    @Override
    public View getView() {
        return this;
    }
}

package com.quadelio.study.widget

import android.content.Context
import android.support.v7.widget.DividerItemDecoration

/**
 * A divider between rows, drawn by the support library's DividerItemDecoration.
 */
class CustomItemDecoration(context: Context, orientation: Int) : DividerItemDecoration(context, orientation)

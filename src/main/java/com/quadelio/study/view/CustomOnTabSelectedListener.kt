/*
 * Restyles TabLayout tabs as the selection changes: the selected tab's label turns bold and an
 * unselected one returns to the default typeface, both in color_theme_68. A tab without a custom
 * view gets one inflated on first use.
 */
package com.quadelio.study.view

import android.graphics.Typeface
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.quadelio.study.MyApp
import com.quadelio.study.R

class CustomOnTabSelectedListener : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // custom_tab_layout_text must contain a TextView with id android.R.id.text1, or the lookup
        // below fails.
        if (tab!!.customView == null) {
            tab.setCustomView(R.layout.custom_tab_layout_text)
        }
        val tabTextView = tab.customView!!.findViewById(android.R.id.text1) as TextView
        tabTextView.typeface = Typeface.DEFAULT
        tabTextView.setTextColor(ContextCompat.getColor(MyApp.instance, R.color.color_theme_68))
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab!!.customView == null) {
            tab.setCustomView(R.layout.custom_tab_layout_text)
        }
        val tabTextView = tab.customView!!.findViewById(android.R.id.text1) as TextView
        tabTextView.typeface = Typeface.DEFAULT_BOLD
        tabTextView.setTextColor(ContextCompat.getColor(MyApp.instance, R.color.color_theme_68))
    }
}

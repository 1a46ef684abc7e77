/*
 * Supplies one page per string in data to a ViewPager, with the string serving as the page title.
 * Every page is a fresh tab_item inflation with no position-specific content. Because
 * instantiateItem returns the view itself as the page key, isViewFromObject compares by identity
 * and destroyItem casts the key back to a View to remove it.
 */
package com.quadelio.study.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quadelio.study.R

class TabPageAdapter(val context: Context?, private val data: List<String>) : PagerAdapter() {
    override fun getCount(): Int {
        return data.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The attachToRoot argument is false, so the view is added to the container explicitly on
        // the next line.
        val view = LayoutInflater.from(context).inflate(R.layout.tab_item, container, false)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return data[position]
    }
}

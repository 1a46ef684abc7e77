/*
 * Pages over views that already exist. instantiateItem attaches views[position] to the container
 * and returns that same view as the page's key. destroyItem only detaches the view, so the view
 * can be attached again later.
 */
package com.quadelio.study.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

/**
 * Pages over ready-made views, titles[i] labelling views[i].
 */
class MyPagerAdapter(private val views: List<View>, private val titles: List<String>) : PagerAdapter() {

    override fun getCount(): Int = views.size

    /**
     * Uses identity because the key handed out by instantiateItem is the view itself.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views[position])
        return views[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getPageTitle(position: Int): CharSequence? = titles[position]
}

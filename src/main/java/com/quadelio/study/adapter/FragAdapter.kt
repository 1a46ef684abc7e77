/*
 * Backs a ViewPager with a fixed list of fragment pages. The position picks fragments[position] as
 * the page and titles[position] as its label, so titles needs at least as many entries as
 * fragments.
 */
package com.quadelio.study.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * Pages over fragments, titles[i] labelling fragments[i].
 */
class FragAdapter(fm: FragmentManager, private val fragments: List<Fragment>, private val titles: List<String>) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles[position]
}

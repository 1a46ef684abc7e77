/*
 * Builds a three-page tab pager with one LevelTabFragment per difficulty. initialize calls
 * initTabLayout, which fills parallel lists of fragments and titles, hands them to a FragAdapter,
 * and links the tab layout to the pager.
 */
package com.quadelio.study.fragment

import android.os.Bundle
import android.support.v4.app.Fragment

import com.quadelio.study.BaseFragment
import com.quadelio.study.R
import com.quadelio.study.adapter.FragAdapter
import com.quadelio.study.view.CustomOnTabSelectedListener

import kotlinx.android.synthetic.main.fragment_levels.*

class LevelsFragment : BaseFragment() {

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_levels
    }

    override fun initialize() {
        initTabLayout()
    }

    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()
    private fun initTabLayout() {
        tabLayout.addTab(tabLayout.newTab())
        tabLayout.addTab(tabLayout.newTab())
        tabLayout.addTab(tabLayout.newTab())
        // fragments and titles are parallel lists, so index i of titles labels the fragment at
        // index i of fragments.
        fragments.add(LevelTabFragment.newInstance(LevelTabFragment.EASY))
        fragments.add(LevelTabFragment.newInstance(LevelTabFragment.MEDIUM))
        fragments.add(LevelTabFragment.newInstance(LevelTabFragment.HARD))
        titles.add("EASY")
        titles.add("MEDIUM")
        titles.add("HARD")
        // The child fragment manager is used because the pages are nested inside this fragment.
        viewpager.adapter = FragAdapter(childFragmentManager, fragments, titles)
        // Keeping all three pages alive lets each tab keep its loaded list and page counter when
        // the user switches tabs. It also means every tab starts loading early.
        viewpager.offscreenPageLimit = fragments.size
        tabLayout.setupWithViewPager(viewpager)
        // The custom listener is added after setupWithViewPager has connected tab selection to the
        // pager.
        tabLayout.addOnTabSelectedListener(CustomOnTabSelectedListener())
    }


    companion object {
        fun newInstance(): LevelsFragment {
            val bundle = Bundle()
            val fragment = LevelsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}

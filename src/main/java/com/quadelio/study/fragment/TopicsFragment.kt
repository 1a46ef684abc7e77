/*
 * Builds a screen of fourteen topic tabs, each showing a TopicTabFragment page inside a view
 * pager. initialize runs initTabLayout, which fills the fragments and titles lists in the same
 * order. It hands both lists to FragAdapter, links tabLayout to viewpager, and adds a
 * tab-selection listener. The two lists are fields that persist for the life of the instance.
 */
package com.quadelio.study.fragment

import android.os.Bundle
import android.support.v4.app.Fragment

import com.quadelio.study.BaseFragment
import com.quadelio.study.R
import com.quadelio.study.adapter.FragAdapter
import com.quadelio.study.view.CustomOnTabSelectedListener
import kotlinx.android.synthetic.main.fragment_topics.*

class TopicsFragment : BaseFragment() {
    // This layout must contain the tabLayout and viewpager views that the synthetic import looks
    // up.
    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_topics
    }

    // Needs the inflated view, because the synthetic tabLayout and viewpager lookups go through
    // the fragment's view.
    override fun initialize() {
        initTabLayout()
    }

    // fragments and titles are parallel lists, and index i of one pairs with index i of the other.
    // initTabLayout appends without clearing, so it must run once per instance.
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()
    private fun initTabLayout() {
        tabLayout.addTab(tabLayout.newTab())
        tabLayout.addTab(tabLayout.newTab())
        tabLayout.addTab(tabLayout.newTab())
        tabLayout.addTab(tabLayout.newTab())
        tabLayout.addTab(tabLayout.newTab())
        tabLayout.addTab(tabLayout.newTab())
        tabLayout.addTab(tabLayout.newTab())
        tabLayout.addTab(tabLayout.newTab())
        tabLayout.addTab(tabLayout.newTab())
        tabLayout.addTab(tabLayout.newTab())
        tabLayout.addTab(tabLayout.newTab())
        tabLayout.addTab(tabLayout.newTab())
        tabLayout.addTab(tabLayout.newTab())
        tabLayout.addTab(tabLayout.newTab())

        // This order must match the titles below entry by entry. For example, index 4 is
        // HASH_TABLE, which pairs with "Hash Table".
        fragments.add(TopicTabFragment.newInstance(TopicTabFragment.ARRAY))
        fragments.add(TopicTabFragment.newInstance(TopicTabFragment.STRING))
        fragments.add(TopicTabFragment.newInstance(TopicTabFragment.MATH))
        fragments.add(TopicTabFragment.newInstance(TopicTabFragment.TREE))
        fragments.add(TopicTabFragment.newInstance(TopicTabFragment.HASH_TABLE))
        fragments.add(TopicTabFragment.newInstance(TopicTabFragment.DEPTH_FIRST_SEARCH))
        fragments.add(TopicTabFragment.newInstance(TopicTabFragment.BINARY_SEARCH))
        fragments.add(TopicTabFragment.newInstance(TopicTabFragment.TWO_POINTERS))
        fragments.add(TopicTabFragment.newInstance(TopicTabFragment.STACK))
        fragments.add(TopicTabFragment.newInstance(TopicTabFragment.LINKED_LIST))
        fragments.add(TopicTabFragment.newInstance(TopicTabFragment.BIT_MANIPULATION))
        fragments.add(TopicTabFragment.newInstance(TopicTabFragment.HEAP))
        fragments.add(TopicTabFragment.newInstance(TopicTabFragment.SORT))
        fragments.add(TopicTabFragment.newInstance(TopicTabFragment.RECURSION))
        titles.add("Array")
        titles.add("STRING")
        titles.add("MATH")
        titles.add("TREE")
        titles.add("Hash Table")
        titles.add("Depth-first Search")
        titles.add("Binary Search")
        titles.add("Two Pointers")
        titles.add("Stack")
        titles.add("Linked List")
        titles.add("Bit Manipulation")
        titles.add("Heap")
        titles.add("Sort")
        titles.add("Recursion")
        // Uses childFragmentManager because the pages are fragments nested inside this one.
        viewpager.adapter = FragAdapter(childFragmentManager, fragments, titles)
        // Runs after the adapter is assigned, so the tabs link to a pager that already holds its
        // pages.
        tabLayout.setupWithViewPager(viewpager)
        tabLayout.addOnTabSelectedListener(CustomOnTabSelectedListener())

    }

    companion object {
        /**
         * Sets an empty Bundle, so arguments is non-null even though no values are passed.
         */
        fun newInstance(): TopicsFragment {
            val args = Bundle()
            val fragment = TopicsFragment()

            fragment.arguments = args
            return fragment
        }
    }
}

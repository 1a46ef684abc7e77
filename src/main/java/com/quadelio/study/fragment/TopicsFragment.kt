package com.quadelio.study.fragment

import android.os.Bundle
import android.support.v4.app.Fragment

import com.quadelio.study.BaseFragment
import com.quadelio.study.R
import com.quadelio.study.adapter.FragAdapter
import com.quadelio.study.view.CustomOnTabSelectedListener
import kotlinx.android.synthetic.main.fragment_topics.*

class TopicsFragment : BaseFragment() {
    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_topics
    }

    override fun initialize() {
        initTabLayout()
    }

    // These lists are filled only in initTabLayout. Calling it again would append another 14
    // entries to each.
    private val views = ArrayList<Fragment>()
    private val titles = ArrayList<String>()
    private fun initTabLayout() {
        // The tab count here, the 14 pages and the 14 titles below all follow the same topic
        // order.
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

        // Each page is built with its own topic string. That string is passed separately from the
        // title shown for it.
        views.add(TopicTabFragment.newInstance("Array"))
        views.add(TopicTabFragment.newInstance("String"))
        views.add(TopicTabFragment.newInstance("Math"))
        views.add(TopicTabFragment.newInstance("Tree"))
        views.add(TopicTabFragment.newInstance("Hash Table"))
        views.add(TopicTabFragment.newInstance("Depth-first Search"))
        views.add(TopicTabFragment.newInstance("Binary Search"))
        views.add(TopicTabFragment.newInstance("Two Pointers"))
        views.add(TopicTabFragment.newInstance("Stack"))
        views.add(TopicTabFragment.newInstance("Linked List"))
        views.add(TopicTabFragment.newInstance("Bit Manipulation"))
        views.add(TopicTabFragment.newInstance("Heap"))
        views.add(TopicTabFragment.newInstance("Sort"))
        views.add(TopicTabFragment.newInstance("Recursion"))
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
        // The child fragment manager ties the pages' lifecycle to this fragment.
        viewpager.adapter = FragAdapter(childFragmentManager, views, titles)
        // The tab strip is rebuilt from the adapter's pages.
        tabLayout.setupWithViewPager(viewpager)
        tabLayout.addOnTabSelectedListener(CustomOnTabSelectedListener())

    }

    companion object {
        fun newInstance(): TopicsFragment {
            // An empty Bundle is still set, so arguments is never null.
            val args = Bundle()
            val fragment = TopicsFragment()

            fragment.arguments = args
            return fragment
        }
    }
}

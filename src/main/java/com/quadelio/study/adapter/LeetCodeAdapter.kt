/*
 * Binds each problem to a row of R.layout.item_leet, showing its number, title and a colored
 * difficulty badge. It also registers the row's ll_click_layout as a child click target, so the
 * hosting screen's item-child click listener receives taps on that part of the row.
 */
package com.quadelio.study.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quadelio.study.R
import com.quadelio.study.fragment.LevelTabFragment
import com.quadelio.study.models.ProblemModel

import java.util.ArrayList

class LeetCodeAdapter : BaseQuickAdapter<ProblemModel.ProblemBean, BaseViewHolder> {
    private val context: Context

    /**
     * The list passed here becomes the adapter's data, so later setNewData calls with the same
     * list keep the caller and adapter in sync.
     */
    constructor(context: Context, data: ArrayList<ProblemModel.ProblemBean>) : super(R.layout.item_leet, data) {
        this.context = context
    }

    override fun convert(helper: BaseViewHolder?, item: ProblemModel.ProblemBean?) {
        // The index is prefixed with "#", so a p_sn of 12 shows as "#12".
        helper!!.setText(R.id.tv_index, "#" + item!!.p_sn)
            .setText(R.id.tv_title, item.title)
            .addOnClickListener(R.id.ll_click_layout)
        // A level matching none of the three LevelTabFragment constants leaves tv_level's text and
        // background as they were.
        when (item.p_level) {
            LevelTabFragment.EASY -> helper.setText(R.id.tv_level, "Easy")
                .setBackgroundRes(R.id.tv_level, R.drawable.shape_icon_level_easy)
            LevelTabFragment.MEDIUM -> helper.setText(R.id.tv_level, "Medium")
                .setBackgroundRes(R.id.tv_level, R.drawable.shape_icon_level_medium)
            LevelTabFragment.HARD -> helper.setText(R.id.tv_level, "Hard")
                .setBackgroundRes(R.id.tv_level, R.drawable.shape_icon_level_hard)
        }
    }
}

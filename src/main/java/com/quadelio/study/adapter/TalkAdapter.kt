/*
 * Binds each discussion entry to a row of R.layout.item_talk, filling the avatar, name, content
 * and time. One GlideLoader is created per adapter and reused for every row's avatar.
 */
package com.quadelio.study.adapter

import agency.tango.android.avatarview.views.AvatarView
import agency.tango.android.avatarviewglide.GlideLoader

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quadelio.study.R
import com.quadelio.study.models.DiscussModel

import java.util.ArrayList

class TalkAdapter : BaseQuickAdapter<DiscussModel.DiscussBean, BaseViewHolder> {
    private val context: Context
    var imageLoader = GlideLoader()

    constructor(context: Context, data: ArrayList<DiscussModel.DiscussBean>) : super(R.layout.item_talk, data) {
        this.context = context
    }

    override fun convert(helper: BaseViewHolder?, item: DiscussModel.DiscussBean?) {
        // The avatar loader is called with null, the poster's name and 40. A null helper or item
        // would throw here because of the non-null assertions.
        imageLoader.loadImage(helper!!.getView<AvatarView>(R.id.iv_avatar), null, item!!.name, 40)
        // Name, content and time are copied straight from the bean without formatting.
        helper.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_content, item.content)
            .setText(R.id.tv_time, item.time)
    }
}

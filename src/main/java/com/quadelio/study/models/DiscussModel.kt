/*
 * Holds one page of discussion results: a total page count and a list of comments, each of which
 * can format its raw timestamp.
 */
package com.quadelio.study.models

import com.quadelio.study.utils.TimeUtil

import java.io.Serializable

class DiscussModel {

    var totalPage:Int? = 0
    var list:ArrayList<DiscussBean>? = null

    inner class DiscussBean:Serializable {
        var content:String? = null
        var name:String? = null
        var p_sn:String? = null
        var timestamp:String? = null

        /**
         * Throws if the formatter returns null, because of the non-null assertion.
         */
        val time: String get() {
            return TimeUtil.getSpecifFormatDate(timestamp, "yyyy-MM-dd HH:mm")!!
        }
    }

}

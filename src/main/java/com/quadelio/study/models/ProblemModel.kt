/*
 * Holds one page of problems plus a total page count, and each problem can build a display title
 * from its raw slug-like name.
 */
package com.quadelio.study.models

import android.text.TextUtils

import java.io.Serializable

class ProblemModel:Serializable{

    var list:ArrayList<ProblemBean>? = null
    var totalPage:Int? = 0

    /**
     * 题数据模型类
     */
    inner class ProblemBean:Serializable {
        var p_desc:String? = null
        var p_title:String? = null
        var p_sn:String? = null
        var p_level:Int? = null
        var p_java:String? = null
        var p_cpp:String? = null
        var p_python:String? = null

        /**
         * Turns hyphens into spaces and capitalises each word. For example, "two-sum" becomes "Two
         * Sum " with a trailing space. A null or empty p_title gives "".
         */
        val title: String get() {
            var title = ""

            if (!TextUtils.isEmpty(p_title)) {

                var substrs = p_title!!.replace("-", " ").split(" ")
                for (substr in substrs)
                    title += substr.substring(0, 1).toUpperCase()+substr.substring(1)+" "
            }


            return title
        }
    }

}

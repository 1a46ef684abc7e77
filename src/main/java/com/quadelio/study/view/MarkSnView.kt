/*
 * Single callback receiving a list of strings once retrieval succeeds.
 */
package com.quadelio.study.view

interface MarkSnView {
    fun onGetSuccess(list: ArrayList<String>)
}

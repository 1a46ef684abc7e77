/*
 * Holds the saved marks as a list of strings.
 */
package com.quadelio.study.models

/**
 * 收藏Model对象
 */
class MarkModel{

    /**
     * Reading this before it is assigned throws.
     */
    lateinit var list:ArrayList<String>
}

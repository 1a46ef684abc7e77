package com.quadelio.study.base

import android.app.Activity
import java.util.Stack

/**
 * Keeps the open activities in the order they were created; BaseActivity adds each one in onCreate
 * and removes it in onDestroy.
 */
class ActivityStackManager private constructor() {

    private val activityStack = Stack<Activity>()

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    companion object {
        private val stackManager: ActivityStackManager by lazy {
            ActivityStackManager()
        }

        fun getInstance(): ActivityStackManager = stackManager
    }
}

/*
 * Application class. The companion's init installs SmartRefreshLayout's default header and footer
 * factories when the companion is first loaded, before any layout is built. onCreate starts Bugly
 * crash reporting and publishes the instance.
 */
package com.quadelio.study

import android.support.multidex.MultiDexApplication
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.scwang.smartrefresh.layout.header.BezierRadarHeader
import com.tencent.bugly.crashreport.CrashReport

class MyApp : MultiDexApplication() {

    companion object {

        /**
         * Because this is lateinit and set only in onCreate, reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: MyApp
            private set

        init {
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
                //全局设置主题颜色
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white)
                BezierRadarHeader(context)
            }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
                layout.setFooterHeight(40f)
                BallPulseFooter(context)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        instance = this;
    }
}

/*
 * Shows the stored Java and Python solutions of one problem as two swipeable tabs. The problem
 * arrives as a serializable intent extra named problem. Each tab inflates the same tab_solution
 * layout and fills its MarkdownView with that solution wrapped in a pre block, with smaller text
 * that can be pinch-zoomed. MyPagerAdapter receives the views and titles lists in matching order,
 * so index 0 is Java and index 1 is Python. No presenter is used.
 */
package com.quadelio.study.activity

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.quadelio.study.BaseActivity
import com.quadelio.study.BasePresenter
import com.quadelio.study.R
import com.quadelio.study.adapter.MyPagerAdapter
import com.quadelio.study.models.ProblemModel
import com.mukesh.MarkdownView
import kotlinx.android.synthetic.main.activity_solution.*

class SolutionActivity : BaseActivity<BasePresenter>() {

    private var problemBean: ProblemModel.ProblemBean? = null
    private val views = ArrayList<View>()
    private val titles = ArrayList<String>()


    // initData must run before initTabLayout, because both tab initialisers dereference
    // problemBean with the non-null assertion.
    override fun init() {
        initToolbar()
        initData()
        initTabLayout()
    }

    private fun initTabLayout() {
        //添加tab选项卡
        tabLayout.addTab(tabLayout.newTab())
        tabLayout.addTab(tabLayout.newTab())

        //创建view对应的page
        val javaView = LayoutInflater.from(this@SolutionActivity).inflate(R.layout.tab_solution, null, false)
        val pythonView = LayoutInflater.from(this@SolutionActivity).inflate(R.layout.tab_solution , null, false)

        initJavaTabView(javaView)
        initPythonTabView(pythonView)

        //将page 和 tag加入到集合中
        views.add(javaView)
        views.add(pythonView)
        titles.add("Java")
        titles.add("Python")

        val myPagerAdapter = MyPagerAdapter(views, titles)
        viewpager.adapter = myPagerAdapter
        tabLayout.setupWithViewPager(viewpager)
    }

    private fun initPythonTabView(pythonView: View) {
        val markdownView = pythonView.findViewById<MarkdownView>(R.id.memoriesview)
        markdownView.setMarkDownText( getMDText(problemBean!!.p_python))
        markdownView.settings.run {
            textZoom = 75  // 设置WebView字体大小
            setSupportZoom(true)    //开启页面放大缩小

            builtInZoomControls = true    //开启手势缩放功能

            displayZoomControls = false    //取消页面下方显示的缩放控制条
        }
    }

    private fun initJavaTabView(javaView: View) {
        val markdownView = javaView.findViewById<MarkdownView>(R.id.memoriesview)
        markdownView.setMarkDownText( getMDText(problemBean!!.p_java))
        markdownView.settings.run {
            textZoom = 75  // 设置WebView字体大小
            setSupportZoom(true)    //开启页面放大缩小

            builtInZoomControls = true    //开启手势缩放功能

            displayZoomControls = false    //取消页面下方显示的缩放控制条
        }
    }

    private fun initToolbar() {
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }
    }

    private fun initData() {
        // This is a non-null cast, so it throws if the extra is missing or of another type.
        problemBean = this.intent.getSerializableExtra("problem") as ProblemModel.ProblemBean
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_solution
    }

    // A null, empty or literal "null" solution becomes a placeholder. For example, null gives a
    // pre block reading No solution yet, while "print(1)" gives that code between pre tags.
    private fun getMDText(solution: String?): String {
        return if (TextUtils.isEmpty(solution) || TextUtils.equals(solution, "null")){
            "<pre>\n No solution yet \n</pre>"
        }else{
            "<pre>\n " + solution + " \n</pre>"
        }
    }

    override fun providerPresenter(): BasePresenter? {
        return null
    }
}

/*
 * Shows an onboarding screen with a first image and three guide views under a dot indicator.
 * findView sizes the first image to a fixed aspect ratio and looks up the views, setListener puts
 * a MultiClickListener on the next button, and loadData schedules a d_2 runnable on the first
 * image half a second after loading.
 */
package cn.soldalia.activity

import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.d_2
import cn.soldalia.notes.R
import cn.soldalia.widget.GoodGuide2View
import cn.soldalia.widget.GoodGuide3View
import cn.soldalia.widget.GoodGuideView
import com.blankj.utilcode.util.p_2
import dramero.github.io.baselib.base.BaseActivity
import app.ui.MultiClickListener

class GoodGuideActivity : BaseActivity() {

    lateinit var guide1ImageView: ImageView
    lateinit var guideView: GoodGuideView
    lateinit var guide2View: GoodGuide2View
    lateinit var guide3View: GoodGuide3View


    lateinit var nextGuideButton: ImageView

    lateinit var guide1TextView: TextView
    lateinit var guide2TextView: TextView

    private var currentPage = DEFAULT_PAGE

    override fun getLayout(): Int {
        return R.layout.activity_good_guide
    }



    override fun initView() {

    }

    override fun initData() {

    }


    override fun findView() {
        guide1ImageView = findViewById(R.id.guide1ImageView)

        val params = guide1ImageView.layoutParams
        params.width = p_2.a()
        // Height keeps a 1278:828 ratio to the width, so a width of 828 gives 1278 and a width of
        // 414 gives 639. The multiplication runs before the integer division, so the fraction
        // isn't truncated early.
        params.height = p_2.a() * 1278 / 828
        guide1ImageView.layoutParams = params

        guideView = findViewById(R.id.guideView)
        guideView.addDots(3)
        nextGuideButton = findViewById(R.id.nextGuideButton)

        guide2View = findViewById(R.id.guide2View)
        guide3View = findViewById(R.id.guide3View)

        guide1TextView = findViewById(R.id.guide1TextView)
        guide2TextView = findViewById(R.id.guide2TextView)
    }

    override fun setListener() {
        // 下一步
        var multiClickListener = MultiClickListener(this, 2)
        nextGuideButton.setOnClickListener(multiClickListener)
    }


    override fun loadData() {
        super.loadData()

        // postDelayed runs the d_2 runnable on the UI thread 500 ms later.
        guide1ImageView.postDelayed(d_2(4, this), 500)


    }


    companion object {
        const val DEFAULT_PAGE = 0
    }
}

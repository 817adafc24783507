/*
 * Lets subclasses build their view in createBinding before BaseActivity.onCreate runs; getLayout
 * returns -1, so the base class uses getLayoutView.
 */
package dramero.github.io.baselib.base

import android.os.Bundle

/**
 * 屏蔽了setContentView的基类，用于mvvm的实现中
 */
abstract class BaseBindingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        createBinding()
        super.onCreate(savedInstanceState)
    }

    override fun getLayout(): Int {
        return -1
    }

    override fun findView() {

    }

    abstract fun createBinding()
}

/*
 * Loads four fonts from resources on first request and caches each in its own nullable field, so
 * later calls return the cached Typeface. Each getter runs its init method, which calls
 * ResourcesCompat.getFont with the application context only while the field is null, then unwraps
 * the field. Setting a field back to null makes the next call load it again.
 */
package cn.soldalia.util

import android.graphics.Typeface

import androidx.core.content.res.ResourcesCompat

import cn.soldalia.SoldaLiaApplication
import cn.soldalia.notes.R

/**
 * 懒加载 Typeface，避免应用最初就加载资源文件。
 */
object TypefaceUtil {
    @JvmField
    var mTypeface: Typeface? = null // "sc_medium": init
    @JvmField
    var mRetroTypeface: Typeface? = null
    @JvmField
    var mDayTypeface: Typeface? = null

    @JvmField
    var mUniFont: Typeface? = null

    @JvmStatic
    fun getTypefaceBySkinType(type: Int): Typeface {
        // Skin type 2 selects the retro font; every other value gets the default medium font.
        return if (type == 2) {
            getRetroTypeface()
        } else {
            getTypeface()
        }
    }

    @JvmStatic
    fun getTypeface(): Typeface {
        initTypeface()
        return mTypeface!!
    }

    @JvmStatic
    fun getDayTypeface(): Typeface {
        initDayTypeface()
        return mDayTypeface!!
    }

    @JvmStatic
    fun getRetroTypeface(): Typeface {
        initRetroTypeface()
        return mRetroTypeface!!
    }

    @JvmStatic
    fun getUniFont(): Typeface {
        initUniFontTypeface()
        return mUniFont!!
    }

    fun initUniFontTypeface() {
        if (mUniFont === null) {
            mUniFont = ResourcesCompat.getFont(SoldaLiaApplication.appContext, R.font.unifont)
        }
    }

    fun initRetroTypeface() {
        if (mRetroTypeface === null) {
            mRetroTypeface = ResourcesCompat.getFont(SoldaLiaApplication.appContext, R.font.content_font)
        }
    }

    /**
     * 懒加载
     */
    fun initTypeface() {
        if (mTypeface === null) {
            mTypeface = ResourcesCompat.getFont(SoldaLiaApplication.appContext, R.font.sc_medium)
        }
    }

    fun initDayTypeface() {
        if (mDayTypeface === null) {
            mDayTypeface = ResourcesCompat.getFont(SoldaLiaApplication.appContext, R.font.font_din)
        }
    }
}

/*
 * Decodes a bitmap resource once at construction and repeats it in both directions, so any bounds
 * are filled with tiles rather than one stretched copy.
 */
package cn.soldalia.widget

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable

/**
 * Tiles a bitmap resource over the whole bounds.
 */
class RepeatImageDrawable(resId: Int, context: Context) :
    BitmapDrawable(context.resources, BitmapFactory.decodeResource(context.resources, resId)) {

    init {
        setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
    }
}

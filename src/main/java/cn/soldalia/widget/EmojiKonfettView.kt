/*
 * Adds a rain of falling bitmaps on top of a KonfettiView party, built from drawable resource ids.
 * startEmojis starts the party and calls configEmoji, which clears the list, builds new items
 * through initData and sets running after 300 ms. While running, each onDraw moves every item one
 * step, draws it scaled at its position and asks for another frame while any item is not yet below
 * the bottom edge. Once all have fallen out, release recycles the bitmaps, and a posted runnable
 * clears running 5 s after the latest start.
 */
package cn.soldalia.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import cn.soldalia.notes.R
import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.xml.KonfettiView
import java.util.Random
import kotlin.math.max

/**
 * @desc : 自定义emoji表情view
 */
class EmojiKonfettView : KonfettiView {
    /**
     * Gates all item movement and drawing in onDraw.
     */
    var running = false
    private var imgResId = intArrayOf(
        R.drawable.ic_heart
    )
    private var paint: Paint? = Paint()
    private var mMatrix: Matrix? =
        Matrix()
    private var random: Random? =
        Random()
    private var bitmapList: MutableList<ItemEmoje>? =
        ArrayList()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : super(context)

    init {
        with(paint!!) {
            isAntiAlias = true
            isFilterBitmap = true
            isDither = true
        }
    }

    /**
     * One falling item: top-left position in pixels, per-frame step in x and y, and draw scale.
     */
    class ItemEmoje {
        var offsetX = 0
        var offsetY = 0
        var bitmap: Bitmap? = null
        var x = 0
        var y = 0
        var scale = 0.4f
    }

    /**
     * Loops 0..size inclusive, so one resource gives 19 items, each decoding its own bitmap. Falls
     * back to 1080x1600 before layout. With width 1080, x lands in 60..1019. y starts between
     * -(2*height-1) and 0, so items enter at staggered times. Steps are -1..1 and 6..13 pixels per
     * frame, and scale is 0.50..1.29.
     */
    fun initData() {
        val size = imgResId.size * 18
        val screenH = if (height <= 0) 1600 else height
        val screenW = if (width <= 0) 1080 else width

        for (i in 0..size) {
            val itemEmoje = ItemEmoje()
            itemEmoje.bitmap =
                BitmapFactory.decodeResource(resources, imgResId[i % imgResId.size])
            itemEmoje.x = random!!.nextInt(max(screenW - 120, 1)) + 60
            itemEmoje.y = -random!!.nextInt(screenH * 2)
            itemEmoje.offsetX = random!!.nextInt(3) - 1
            itemEmoje.offsetY = random!!.nextInt(8) + 6
            itemEmoje.scale = ((50 + random!!.nextInt(80)).toFloat() / 100)
            bitmapList?.add(itemEmoje)
            if (i == size) {
                break
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (running) {
            var off = false
            for (i in 0 until bitmapList!!.size) {
                mMatrix?.reset()
                mMatrix?.setScale(bitmapList!![i].scale, bitmapList!![i].scale)
                bitmapList!![i].x += bitmapList!![i].offsetX
                bitmapList!![i].y += bitmapList!![i].offsetY
                // With height 1600, an item moving from y 1595 by 6 reaches 1601 and no longer
                // keeps frames coming.
                if (bitmapList!![i].y <= height) {
                    off = true
                }
                mMatrix?.postTranslate(bitmapList!![i].x.toFloat(), bitmapList!![i].y.toFloat())
                canvas.drawBitmap(bitmapList!![i].bitmap!!, mMatrix!!, paint)
            }
            if (off) {
                postInvalidate()
            } else {
                release()
            }
        }
    }

    /**
     * Items are built at once, but drawing waits 300 ms for running.
     */
    fun configEmoji(emojiRes: IntArray) {
        imgResId = emojiRes
        bitmapList?.clear()
        postDelayed({
            running = true
        }, 300L)
        initData()
    }

    private val stopEmojis = Runnable { running = false }

    fun startEmojis(party: Party, emojiRes: IntArray) {
        start(party)
        configEmoji(emojiRes)
        // Drawing stops 5 s after the latest start, even if items are still falling.
        removeCallbacks(stopEmojis)
        postDelayed(stopEmojis, 5000L)
    }

    /**
     * Leaves the items in the list.
     */
    fun stopAnim() {
        running = false
        reset()
    }

    /**
     * After this onDraw has nothing to draw until configEmoji builds items again.
     */
    fun release() {
        if (bitmapList != null) {
            if (bitmapList!!.size > 0) {
                for (itemEmoje in bitmapList!!) {
                    if (!itemEmoje.bitmap!!.isRecycled) {
                        itemEmoje.bitmap!!.recycle()
                    }
                }
                bitmapList!!.clear()
            }
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // 忽略父类在可见性变化时抛出的异常
        try {
            super.onVisibilityChanged(changedView, visibility)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

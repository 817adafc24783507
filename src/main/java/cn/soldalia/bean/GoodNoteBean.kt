/*
 * Stores one diary note as a LitePal-persisted, Serializable record and splits it into
 * ContentElement items for drawing. breakUpGoodNote emits a date element, then one text element
 * per wrapped non-blank content line, then at most one image element that holds all pictures. Each
 * element gets a renderHeight computed in advance by measuring text at pageWidth.
 */
package cn.soldalia.bean

import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

import cn.soldalia.cons.WeekConstant
import cn.soldalia.util.SizeUtils

import com.google.gson.annotations.Expose

import java.io.Serializable
import java.util.Calendar

import org.litepal.crud.LitePalSupport

/*
* 目前只包含字符串数据以及图片列表
* */
class GoodNoteBean : LitePalSupport(), Serializable {

    @Expose
    var noteId: String = ""

    @Expose
    var content: String = ""

    // 日期
    @Expose
    var date: Long = 0

    // 修改时间
    @Expose
    var update_date: Long = 0

    // 删除时间
    @Expose
    var delete_date: Long = 0

    // 回收站标记
    @Expose
    var trash: Int = 0

    @Expose
    var pictures: List<String>? = null

    /**
     * Reads date as epoch milliseconds in the default time zone before WeekConstant.isToday checks
     * it.
     */
    fun isToday(): Boolean {
        return WeekConstant.isToday(getCalendarFromTs(date))
    }

    /**
     * Stamps update_date before LitePal writes the row; the new value stays in memory even if the
     * write returns false.
     */
    override fun save(): Boolean {
        update_date = System.currentTimeMillis()
        return super.save()
    }

    /**
     * Exposes LitePalSupport's baseObjId row id.
     */
    val objectId: Long
        get() = baseObjId

    companion object {
        // 通过时间戳获取日历对象
        @JvmStatic
        fun getCalendarFromTs(ts: Long): Calendar {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = ts
            return calendar
        }

        /**
         * 根据日记内容，将内容转为 ContentElement列表, 便于绘制
         * @param note GoodNoteBean
         * @param pageWidth Int
         */
        fun breakUpGoodNote(note: GoodNoteBean, pageWidth: Int): List<ContentElement> {
            // 声明一个列表 用于存放 ContentElement
            val allElements = mutableListOf<ContentElement>()
            // 创建日期元素
            val dateElement = ContentElement.DateElement(date = note.date)
            // 创建文本以便于计算高度
            val tempDateTextPaint = TextPaint().apply {
                typeface = Typeface.DEFAULT // 设置字体类型，可根据需要更改
                textSize = SizeUtils.dp2px(19f).toFloat() // 设置文本大小，可根据需要更改
            }
            // 使用静态布局计算高度
            val tempDateStaticLayout = StaticLayout(
                "2023年7月24日 星期一",
                tempDateTextPaint,
                pageWidth,
                Layout.Alignment.ALIGN_NORMAL,
                1.2f,
                0f,
                false
            )
            // The height comes from a fixed sample string, not note.date, so it depends only on
            // pageWidth. The value of dp2px(10f) is added twice, so a 60 px layout plus 2×30 gives
            // 120.
            dateElement.renderHeight = (tempDateStaticLayout.height + SizeUtils.dp2px(10f) * 2).toFloat()
            allElements.add(dateElement)
            if (note.content.isNotEmpty()) {
                // 创建文本以便于计算高度
                val tempContentTextPaint = TextPaint().apply {
                    typeface = Typeface.DEFAULT // 设置字体类型，可根据需要更改
                    textSize = SizeUtils.dp2px(14f).toFloat() // 设置文本大小，可根据需要更改
                }
                val fontMetrics = tempContentTextPaint.fontMetrics
                val height = fontMetrics.descent - fontMetrics.ascent
                // Every text line gets this same height: one font line (descent minus ascent) plus
                // dp2px(10f). The StaticLayout's own per-line heights are not used.
                val resultHeight = (height + SizeUtils.dp2px(10f)).toFloat()
                val tempContentStaticLayout = StaticLayout(
                    note.content,
                    tempContentTextPaint,
                    pageWidth,
                    Layout.Alignment.ALIGN_NORMAL,
                    1f,
                    0f,
                    false
                )
                // 遍历每一行 获取拆行后的文字
                for (i in 0 until tempContentStaticLayout.lineCount) {
                    val lineStart = tempContentStaticLayout.getLineStart(i)
                    val lineEnd = tempContentStaticLayout.getLineEnd(i)
                    // getLineEnd includes a hard line break, which is trimmed here; lines that
                    // held only a break (blank lines) are then dropped.
                    val line = note.content.substring(lineStart, lineEnd).trimEnd('\n', '\r')
                    // 去掉行尾换行符后不为空才插入
                    if (line.isNotEmpty()) {
                        val element = ContentElement.TextElement(text = line)
                        element.renderHeight = resultHeight
                        allElements.add(element)
                    }
                }
            }
            // Null and empty picture lists both add no image element.
            if (!note.pictures.isNullOrEmpty()) {
                val element = ContentElement.ImageElement(images = note.pictures!!)
                // The height is fixed at 180 plus 2×10, each converted by dp2px, whatever the
                // number of pictures.
                val itemHeight = (SizeUtils.dp2px(180f) + SizeUtils.dp2px(10f) * 2).toFloat()
                element.renderHeight = itemHeight
                allElements.add(element)
            }
            return allElements
        }
    }
}

/*
 * Shows a wheel date-time picker that cannot go past the moment its views were set up, and records
 * each instant the user scrolls to in currentDate. Tapping the save icon hands that
 * epoch-millisecond value to onDateSelectedListener and closes the dialog, while the close icon
 * dismisses without calling it. When the UI language is Chinese, each change also fills a text
 * line with the picked year's Lunar Gan, Zhi and ShengXiao; for other languages that line is
 * hidden.
 */
package cn.soldalia.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.soldalia.notes.R
import cn.soldalia.util.LanguageManager
import com.loper7.date_time_picker.DateTimePicker
import com.nlf.calendar.Lunar
import java.util.Date
import java.util.Locale

/**
 * currentDate keeps the last instant the picker reported, and onDateSelectedListener receives it when the save
 * icon is tapped.
 */
class SelectDateDialog(context: Context) : BaseDialog(context) {
    @JvmField
    var onDateSelectedListener: ((Long) -> Unit)? = null
    /**
     * Starts at now, the date the picker shows when it opens, so saving without touching the
     * picker passes that date to onDateSelectedListener.
     */
    var currentDate: Long = System.currentTimeMillis()

    /**
     * These are assigned only in initView, so reading them before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dateTimePicker: DateTimePicker
    lateinit var saveImageView: ImageView
    lateinit var closeImageView: ImageView
    lateinit var lunaTextView: TextView

    override val layout: Int
        get() = R.layout.dialog_select_date

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    fun initView() {
        dateTimePicker = findViewById(R.id.dateTimePicker)
        saveImageView = findViewById(R.id.saveImageView)
        closeImageView = findViewById(R.id.closeImageView)
        lunaTextView = findViewById(R.id.lunaTextView)

        dateTimePicker.setWrapSelectorWheel(false)
        // The upper limit is read once, when the views are set up, so times later than that moment
        // stay unreachable however long the dialog stays open.
        dateTimePicker.setMaxMillisecond(System.currentTimeMillis())
        dateTimePicker.setOnDateTimeChangedListener {
            if (LanguageManager.isChinese()) {
                val lunar = Lunar(Date(it))
                lunaTextView.text =
                    String.format(
                        Locale.CHINA,
                        "%s%s年 %s",
                        lunar.yearGan,
                        lunar.yearZhi,
                        lunar.yearShengXiao
                    )
                lunaTextView.visibility = View.VISIBLE
            } else {
                lunaTextView.visibility = View.GONE
            }
            currentDate = it
        }

        saveImageView.setOnClickListener { saveDate() }
        closeImageView.setOnClickListener { dismiss() }
    }

    fun saveDate() {
        onDateSelectedListener?.invoke(currentDate)
        dismiss()
    }

}

/*
 * Shows the home list of notes, keeps it in step with changes posted on the BusUtils event bus,
 * and plays a confetti, toast and vibration celebration when a new note is added. findView binds
 * the lateinit views that every other method relies on. initView applies the skin, attaches the
 * adapter and fills the empty placeholder card. loadData appends all notes from GoodNoteDao and
 * may show a backup reminder. The bus handlers edit adapter.mData in place, send fine-grained
 * notify calls and then call checkEmpty to toggle the placeholder. The vibrator field is shared by
 * the celebration coroutine and the stop and destroy callbacks.
 */
package cn.soldalia.activity

import cn.soldalia.adapter.GoodNoteAdapter
import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.soldalia.fragment.GoodSyncDialogFragment
import cn.soldalia.SoldaLiaApplication
import cn.soldalia.bean.GoodNoteBean
import cn.soldalia.dialog.BackupReminderDialog
import cn.soldalia.event.NoteDeleteEvent
import cn.soldalia.event.NoteUpdateEvent
import cn.soldalia.event.RefreshNewEvent
import cn.soldalia.event.ShowToastEvent
import cn.soldalia.notes.R
import cn.soldalia.screenwidget.NewestGoodBigAppWidgetProvider
import cn.soldalia.screenwidget.NewestGoodSmallAppWidgetProvider
import cn.soldalia.screenwidget.RandomGoodBigAppWidgetProvider
import cn.soldalia.screenwidget.RandomGoodSmallAppWidgetProvider
import cn.soldalia.widget.EmojiKonfettView
import cn.soldalia.widget.RoundRelativeLayout
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.Utils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import app.ui.AppHelpers
import cn.soldalia.cons.EmojiConfig
import cn.soldalia.dao.GoodNoteCache
import cn.soldalia.dao.GoodNoteDao
import cn.soldalia.ext.res2Str
import cn.soldalia.util.ApkUpdateUtil
import cn.soldalia.util.EventHelper
import cn.soldalia.util.GoodToaster
import cn.soldalia.util.TypefaceUtil
import dramero.github.io.baselib.skin.SkinConfig
import dramero.github.io.baselib.skin.SkinType
import engine.GlideEngine
import io.github.dramero.drafts.ext.beGone
import io.github.dramero.drafts.ext.beVisible
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nl.dionsegijn.konfetti.core.Angle
import nl.dionsegijn.konfetti.core.PartyFactory
import nl.dionsegijn.konfetti.core.Position
import nl.dionsegijn.konfetti.core.emitter.Emitter
import nl.dionsegijn.konfetti.core.Spread
import nl.dionsegijn.konfetti.core.models.Shape
import dramero.github.io.baselib.base.BaseActivity
import org.litepal.LitePal
import app.skin2.SkinManager
import startup.IndexLoadTask

/***
 * 主页
 */
class GoodIndexActivity : BaseActivity() {

    companion object {
        const val EVENT_UPDATE_GOOD_NOTE = "EVENT_UPDATE_GOOD_NOTE"
        const val EVENT_DELETE_GOOD_NOTE = "EVENT_DELETE_GOOD_NOTE"
        const val EVENT_ADD_NEWEST_NOTE = "EVENT_ADD_NEWEST_NOTE"
        const val EVENT_REFRESH_ALL = "EVENT_REFRESH_ALL"
        const val EVENT_SCROLL_TO_POSITION = "EVENT_SCROLL_TO_POSITION"
        const val EVENT_SHOW_TOAST = "EVENT_SHOW_TOAST"
    }

    private lateinit var goodNoteListView: RecyclerView
    private lateinit var addGoodNoteButton: ImageView
    private lateinit var mEmptyLayout: RoundRelativeLayout
    private lateinit var settingButton: ImageView
    private lateinit var calendarButton: ImageView
    private lateinit var konfettiView: EmojiKonfettView
    private lateinit var indexRootLayout: View
    private lateinit var emptyContainerView: View

    /**
     * Single adapter for the activity. Its mData list is the backing store that every handler
     * mutates directly before sending notify calls.
     */
    private val adapter = GoodNoteAdapter(true, true)

    /**
     * Looked up lazily from the system service and cached. It is read by the celebration coroutine
     * and by onStop and onDestroy, which cancel any pending pulses.
     */
    private var vibrator: Vibrator? = null

    /**
     * When true, checkBackupReminder skips the note-count and timing checks and shows the dialog
     * every time.
     */
    private var DEBUG_BACKUP_REMINDER = false

    override fun getLayout(): Int {
        return R.layout.activity_index
    }

    override fun findView() {
        indexRootLayout = findViewById(R.id.indexRootLayout)
        goodNoteListView = findViewById(R.id.goodNoteListView)
        addGoodNoteButton = findViewById(R.id.iv_add)
        settingButton = findViewById(R.id.iv_setting)
        calendarButton = findViewById(R.id.iv_date)
        konfettiView = findViewById(R.id.konfettiView)
        mEmptyLayout = findViewById(R.id.ll_root)
        emptyContainerView = findViewById(R.id.emptyContainerView)
    }

    override fun initData() {

    }

    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    override fun initView() {
        // Runs before initRecyclerView, so the layout manager is still null here and
        // notifyVisibleRange does nothing on this first pass.
        notifySkinChanged()

        initRecyclerView()

        initEmptyView()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The view fields used by the bus handlers must already be bound when events arrive after
        // this registration.
        super.onCreate(savedInstanceState)

        // Paired with BusUtils.unregister(this) in onDestroy.
        BusUtils.register(this)
    }

    /**
     * Re-reads every skinned drawable, color and typeface from SkinManager. It reads the lateinit
     * view fields, so calling it before findView throws UninitializedPropertyAccessException.
     */
    override fun notifySkinChanged() {
        super.notifySkinChanged()

        indexRootLayout.background = SkinManager.getInstance().getSkinDrawable("skin_bg_good_note_default")

        addGoodNoteButton.setImageDrawable(SkinManager.getInstance().getSkinDrawable("ic_skin_add"))
        calendarButton.setImageDrawable(SkinManager.getInstance().getSkinDrawable("skin_index_calendar"))
        settingButton.setImageDrawable(SkinManager.getInstance().getSkinDrawable("skin_index_setting"))

        // This finds the first R.id.content in the activity's hierarchy, which need not be the one
        // inside mEmptyLayout that initView fills.
        findViewById<TextView>(R.id.content).apply {
            typeface = TypefaceUtil.getTypefaceBySkinType(SkinConfig.currentSkinType)
            setTextColor(SkinManager.getInstance().getSkinColor("skin_text_content_color"))
        }

        // A corner radius is applied only when skin type 2 is selected; otherwise the radius is
        // 0.
        mEmptyLayout.setCorner(
            if (SkinConfig.currentSkinType == SkinType.RETRO_SMS) AppHelpers.dpToPx(TypedValue.COMPLEX_UNIT_DIP, 20f).toInt()
                .toFloat() else 0f
        )

        // 重新执行一次绑定，刷新数据
        notifyVisibleRange()
    }

    /**
     * 以 skin 负载刷新全部条目
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun notifyVisibleRange() {
        // The check also guards the call until initRecyclerView has set a layout manager. The
        // "skin" payload lets the adapter do a partial rebind instead of a full one.
        val manager = goodNoteListView.layoutManager
        if (manager is LinearLayoutManager) {
            adapter.notifyItemRangeChanged(0, adapter.itemCount, "skin")
        }
    }

    override fun loadData() {
        super.loadData()

        // The shared cache is emptied here and is not refilled in this method.
        GoodNoteCache.SharedGoodNoteList.clear()
        val newestNotes = GoodNoteDao.fetchAllNote()
        // New notes are appended after any existing items. With an empty adapter and 5 fetched
        // notes, this sends notifyItemRangeInserted(0, 5).
        val insertIndex = adapter.mData.size
        adapter.mData.addAll(newestNotes)
        adapter.notifyItemRangeInserted(insertIndex, newestNotes.size)

        checkEmpty()

        // IndexLoadTask runs on the main dispatcher, tied to this activity's lifecycle, and is
        // cancelled if the activity is destroyed.
        lifecycleScope.launch(Dispatchers.Main) { IndexLoadTask(this@GoodIndexActivity, true).run() }

        // The threshold uses the count loaded here, not adapter.mData.size.
        checkBackupReminder(newestNotes.size)
    }

    /**
     * Shows a backup reminder when there are at least 20 notes, no export in the last 30 days, and
     * the per-reminder back-off has elapsed. For example, with 2 prior dismissals and a last
     * reminder 3 days ago, the weekly interval still applies and nothing is shown.
     */
    private fun checkBackupReminder(totalCount: Int) {
        if (!DEBUG_BACKUP_REMINDER) {
            // 仅当总笔记 >= 20 时才触发
            if (totalCount < 20) return

            val pref = SPUtils.getInstance()
            val lastExportTime = pref.getLong("backup_last_export_time", 0)
            val lastRemindTime = pref.getLong("backup_last_remind_time", 0)
            val dismissCount = pref.getInt("backup_remind_dismiss_count", 0)
            val now = System.currentTimeMillis()

            // 1. 如果已导出过，且距上次导出 < 30天 (2592000000L)，不提醒
            if (lastExportTime > 0 && now - lastExportTime < 2592000000L) {
                return
            }

            // 2. 动态频率控制
            if (lastRemindTime > 0) {
                val interval = if (dismissCount < 3) {
                    // 前3次忽略：周频率 (7天 = 604800000L)
                    604800000L
                } else {
                    // 满3次：月频率 (30天 = 2592000000L)
                    2592000000L
                }

                if (now - lastRemindTime < interval) {
                    return
                }
            }
            // The reminder time is saved before the dialog appears, so the back-off starts even if
            // the app closes while the dialog is open.
            pref.put("backup_last_remind_time", now)
        }

        val pref = SPUtils.getInstance()
        // The count is captured once here. The dismiss listener writes this value plus one, so
        // each shown dialog adds at most one dismissal.
        val currentDismissCount = pref.getInt("backup_remind_dismiss_count", 0)
        val dialog = BackupReminderDialog(this)
        // Backup opens the sync dialog fragment. The confirmed flag on the dialog decides whether
        // dismissal counts as ignoring the reminder.
        dialog.onBackupClick = {
            val fragment = GoodSyncDialogFragment()
            fragment.show(supportFragmentManager, "backup")
        }
        dialog.setOnDismissListener {
            // 对话框消失时，未确认则记录忽略次数
            if (!dialog.confirmed) {
                pref.put("backup_remind_dismiss_count", currentDismissCount + 1)
            }
        }
        dialog.show()
    }

    override fun setListener() {
        addGoodNoteButton.setOnClickListener { addNewNote() }

        settingButton.setOnClickListener {
            val intent = Intent(this, GoodSettingActivity::class.java)
            startActivity(intent)
        }

        calendarButton.setOnClickListener {
            val intent = Intent(
                this@GoodIndexActivity, GoodCalenderActivity::class.java
            )
            startActivity(intent)
        }

        // The cover extra is only added when the adapter supplies one, so the share screen must
        // cope with it being absent.
        adapter.onShare = { goodNoteBean, coverId ->
            EventHelper.eventShareGoods()
            val intent = Intent(this@GoodIndexActivity, GoodShareActivity::class.java)
            intent.putExtra("INTENT_SHARED_NOTE", goodNoteBean)
            if (coverId != null) {
                intent.putExtra("INTENT_SHARE_EXTRA_RES", coverId)
            }
            startActivity(intent)

            // 页面跳转动画
            overridePendingTransition(
                android.R.anim.fade_in, android.R.anim.fade_out
            )
        }

        // Opens the editor for the existing note by its noteId, in contrast to addNewNote, which
        // passes no id.
        adapter.onClick = { goodNoteBean ->
            // 点击编辑
            val intent = Intent(this@GoodIndexActivity, GoodEditActivity::class.java)
            intent.putExtra("KEY_LOCAL_ID", goodNoteBean.noteId)
            intent.putExtra("key_new_calendar", true)
            startActivity(intent)

            // 页面跳转动画
            overridePendingTransition(
                android.R.anim.fade_in, android.R.anim.fade_out
            )
        }

        adapter.onPreviewImage = { index, images ->
            previewImage(index, images)
        }
    }

    /**
     * Converts each image path into a LocalMedia and opens the preview starting at index, using
     * Glide to load the images.
     */
    private fun previewImage(index: Int, images: List<String>) {
        val selector = PictureSelector.create(this).openPreview()
            .setImageEngine(GlideEngine.createGlideEngine())

        val res = ArrayList<LocalMedia>(images.size)
        images.forEach {
            res.add(LocalMedia.generateLocalMedia(this, it))
        }
        selector.startActivityPreview(index, false, res)
    }

    @BusUtils.Bus(tag = EVENT_UPDATE_GOOD_NOTE)
    fun updateGoodNote(updateEvent: NoteUpdateEvent) {
        // The note is re-read from the database instead of trusting the event. If it no longer
        // exists, or is not in the list, the update is dropped.
        val goodNote = GoodNoteDao.getNoteById(updateEvent.id) ?: return
        val payload = updateEvent.payload

        // 根据noteId更换列表item
        val item = adapter.mData.firstOrNull { goodNote.noteId == it.noteId } ?: return

        val index = adapter.mData.indexOf(item)
        // The item is replaced at the same position, and the event's payload is passed on so the
        // adapter can rebind only what changed.
        adapter.mData[index] = goodNote

        adapter.notifyItemChanged(index, payload)
    }

    @BusUtils.Bus(tag = EVENT_ADD_NEWEST_NOTE)
    fun addNewestNote(refreshEvent: RefreshNewEvent) {
        val goodNote = GoodNoteDao.getNoteById(refreshEvent.noteId)
        if (goodNote != null) {
            // 已在列表中则只定位到它
            var insertIndex = adapter.mData.indexOfFirst { it.noteId == goodNote.noteId }

            if (insertIndex < 0) {
                if (adapter.mData.isNotEmpty()) {
                    // 找到合适的位置插入备忘录(倒序)
                    val lastPos = adapter.mData.lastIndex
                    insertIndex = -1
                    // Keeps mData in descending date order. For example, with dates [50, 30, 10],
                    // a note dated 40 first exceeds 30 at i = 1 and goes to index 1. A note dated
                    // 30 does not exceed the existing 30, so it goes after it.
                    for (i in 0 until adapter.mData.size) {
                        // 找到第一个比它小的item，放在它的前面
                        if (goodNote.date > adapter.mData[i].date) {
                            insertIndex = i
                            break
                        }
                    }
                    // No older item was found, so the note belongs at the end. For [50, 30, 10]
                    // and a date of 5, that is index 3.
                    if (insertIndex <= -1) {
                        insertIndex = adapter.mData.lastIndex + 1
                    }
                    adapter.mData.add(insertIndex, goodNote)
                    adapter.notifyItemInserted(insertIndex)

                    // 刷新原来的第一条
                    if (insertIndex == 0 && adapter.mData.size > 1) {
                        // The item that used to be first is now at index 1. It is rebound so
                        // anything drawn from its first-in-list position is redone.
                        adapter.notifyItemChanged(1)
                    }
                    // 刷新原来的最后一条
                    if (insertIndex == adapter.mData.lastIndex) {
                        adapter.notifyItemChanged(lastPos)
                    }
                } else {
                    adapter.mData.add(goodNote)
                    adapter.notifyItemInserted(0)
                    insertIndex = 0
                }
            }

            // Scrolling, the celebration and the widget refresh all happen only for notes added
            // outside the calendar screen.
            if (!refreshEvent.fromCalendar) {
                // 日历过来的不需要滚动/动效等
                goodNoteListView.layoutManager?.scrollToPosition(insertIndex)

                rain(goodNote.content)

                updateScreenWidget()
            }
        }

        // Runs even when the note was not found, so the placeholder always matches mData.
        checkEmpty()
    }

    @BusUtils.Bus(tag = EVENT_DELETE_GOOD_NOTE)
    fun deleteGoodNote(deleteEvent: NoteDeleteEvent) {
        val id = deleteEvent.id

        // Every index with this noteId is collected, so duplicate entries are all removed.
        val indexRemoveList = mutableListOf<Int>()
        adapter.mData.forEachIndexed { index, note ->
            if (note.noteId == id) indexRemoveList.add(index)
        }
        if (indexRemoveList.isNotEmpty()) {
            // 从后向前删除
            indexRemoveList.reversed().forEach { i ->
                adapter.mData.removeAt(i)
                adapter.notifyItemRemoved(i)
            }

            // 刷新首尾条目
            if (adapter.mData.isNotEmpty()) {
                // The new first and last items are rebound because their neighbours changed.
                adapter.notifyItemChanged(0)
                adapter.notifyItemChanged(adapter.mData.lastIndex)
            }
        }

        checkEmpty()
    }

    @SuppressLint("NotifyDataSetChanged")
    @BusUtils.Bus(tag = EVENT_REFRESH_ALL)
    fun refreshAll() {
        // Rebinds every item without touching mData. Callers that changed the data elsewhere rely
        // on the adapter reading the new state.
        adapter.notifyDataSetChanged()

        checkEmpty()
    }

    @BusUtils.Bus(tag = EVENT_SCROLL_TO_POSITION)
    fun scrollToPosition(position: Int) {
        goodNoteListView.scrollToPosition(position)
    }

    @BusUtils.Bus(tag = EVENT_SHOW_TOAST)
    fun showToast(toastEvent: ShowToastEvent) {
        GoodToaster.showToast(toastEvent.toastText)
    }

    /**
     * Picks the celebration icons and toast text for a newly added note, then starts the confetti,
     * the toast and four vibration pulses.
     */
    private fun rain(content: String) {
        konfettiView.beVisible()

        // The total counts every note that fetchAllNote returns and is used only for the exact
        // milestone match.
        val total = GoodNoteDao.fetchAllNote().size

        // 今天的笔记数
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        // The count covers notes not in the trash whose date is on or after local midnight,
        // compared as milliseconds.
        val today = LitePal.where("trash = 0 AND date >= ?", calendar.timeInMillis.toString())
            .count(GoodNoteBean::class.java)

        val isFirst = SPUtils.getInstance().getBoolean("is_first_rain", true)

        val icons = mutableListOf<Int>()

        // 默认文字
        var toastText: String = getDefaultTip()

        // 1. 优先判断里程碑
        val milestoneTip = getMilestoneTip(total)

        // Priority order: a milestone total wins, then the one-time first celebration, then rules
        // based on today's count.
        if (milestoneTip != null) {
            icons.add(milestoneTip.second)
            toastText = milestoneTip.first
        } else if (isFirst) {
            // 2. 首次赠言
            SPUtils.getInstance().put("is_first_rain", false)
            icons.add(R.drawable.ic_launcher)
            toastText = try {
                SoldaLiaApplication.appContext.getString(R.string.good_day_also)
            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
                R.string.good_day_also.toString()
            }
        } else {
            // For the first note of the day, a holiday icon is chosen when the date falls in one
            // of the windows below. Calendar.MONTH is zero-based, hence the +1.
            if (today <= 1) {
                val now = Calendar.getInstance()
                val month = now[Calendar.MONTH] + 1
                val day = now[Calendar.DAY_OF_MONTH]
                val todayLuckyIcon: Int? = when {
                    // 春节：1月20日 ~ 2月10日
                    (month == 1 && day >= 20) || (month == 2 && day <= 10) -> R.drawable.ic_red_envelope

                    // 中秋节：9月10日 ~ 9月25日
                    month == 9 && day in 10..25 -> R.drawable.ic_moon_cake

                    // 国庆节：10月1日 ~ 10月7日
                    month == 10 && day in 1..7 -> R.drawable.ic_flag_china

                    // 圣诞节：12月20日 ~ 12月31日
                    month == 12 && day >= 20 -> R.drawable.ic_tree

                    else -> null
                }

                if (todayLuckyIcon != null) {
                    icons.add(todayLuckyIcon)
                } else {
                    // Outside the holiday windows, emojis are matched against the note's content
                    // and may come back empty.
                    icons.addAll(EmojiConfig.findEmojiWithContent(content).toList())
                }
            } else {
                icons.addAll(EmojiConfig.findEmojiWithContent(content).toList())
                // The third note of the day replaces any content emojis with a single rainbow icon
                // and its own text. Counts of 2, or 4 and above, keep the content emojis.
                if (today == 3) {
                    // 今天第3条：彩虹
                    icons.clear()
                    icons.add(R.drawable.ic_rainbow)
                    toastText = R.string.rainbow_day.res2Str()
                }
            }
        }

        if (icons.isEmpty()) {
            // Falls back to a random default emoji. This requires RANDOM_EMOJI_POOL to hold at least
            // 10 entries.
            icons.add(EmojiConfig.RANDOM_EMOJI_POOL[Random.nextInt(10)])
        }

        // The emitter runs for 3 seconds at 30 per second, about 90 particles. They start 200 ms
        // later from a line across the top of the view.
        val emitterConfig = Emitter(3L, TimeUnit.SECONDS).perSecond(30)
        konfettiView.postDelayed({
            val factory = PartyFactory(emitterConfig)
            factory.angle(Angle.BOTTOM)
            factory.spread(Spread.ROUND)
            factory.shapes(Arrays.asList(Shape.Square, Shape.Circle))
            factory.colors(Arrays.asList(0xfce18a, 0xff726d, 0xf4306d, 0xb48def))
            factory.setSpeedBetween(0f, 15f)
            factory.position(Position.Relative(0.0, 0.0).between(Position.Relative(1.0, 0.0)))
            konfettiView.startEmojis(factory.build(), icons.toIntArray())
        }, 200)

        konfettiView.post {
            // The toast shows the first chosen icon. After the fallback above, icons always holds
            // at least one entry.
            GoodToaster.showToast(toastText, if (icons.isNotEmpty()) icons[0] else 0)
        }

        // Produces four 50 ms pulses one second apart. onStop and onDestroy call cancel to stop a
        // pulse already in progress.
        GlobalScope.launch(Dispatchers.IO) {
            for (i in 0 until 4) {
                // The vibrator is fetched lazily and cached in a field. The same lazy fetch is
                // repeated before each cancel.
                if (vibrator == null) {
                    vibrator = Utils.getApp().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
                }
                vibrator?.vibrate(50L)
                delay(1000L)
            }
        }
    }

    /**
     * Only exact totals match. A total of 50 returns the 50-note text with the sparkles icon,
     * while 51 returns null.
     */
    private fun getMilestoneTip(total: Int): Pair<String, Int>? {
        // 预定义里程碑提示
        return when (total) {
            10 -> Pair(
                R.string.milestone_10.res2Str(),
                R.drawable.ic_sparkles
            )

            50 -> Pair(
                R.string.milestone_50.res2Str(),
                R.drawable.ic_sparkles
            )

            100 -> Pair(
                R.string.milestone_100.res2Str(),
                R.drawable.ic_trophy
            )

            365 -> Pair(
                R.string.milestone_365.res2Str(),
                R.drawable.ic_sparkles
            )

            1000 -> Pair(
                R.string.milestone_1000.res2Str(),
                R.drawable.ic_trophy
            )

            else -> null
        }
    }

    override fun onStop() {
        super.onStop()

        // Stops and clears the confetti so no animation carries over when the activity returns.
        konfettiView.running = false
        konfettiView.reset()

        // The vibrator is fetched here too, so cancel works even if rain never ran.
        if (vibrator == null) {
            vibrator = Utils.getApp().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        }
        vibrator?.cancel()
    }

    override fun onResume() {
        super.onResume()

        // 有待安装的安装包时，回到页面后继续安装
        ApkUpdateUtil.resumeInstall()
    }

    private fun getDefaultTip(): String {
        val calendar = Calendar.getInstance()
        val hour = calendar[Calendar.HOUR_OF_DAY]
        // Hours 0 through 4 give the late-night tip. Every other hour gives the general good-day
        // text.
        return when (hour) {
            in 0..4 -> R.string.late_night_tip.res2Str()
            else -> {
                R.string.good_day_also.res2Str()
            }
        }
    }

    /**
     * Sends ACTION_APPWIDGET_UPDATE to each of the four widget providers, carrying that provider's
     * placed widget ids. The broadcast is sent even when a provider has no placed widgets and the
     * id array is empty.
     */
    private fun updateScreenWidget() {
        val receivers = arrayOf(
            NewestGoodBigAppWidgetProvider::class.java,
            NewestGoodSmallAppWidgetProvider::class.java,
            RandomGoodBigAppWidgetProvider::class.java,
            RandomGoodSmallAppWidgetProvider::class.java,
        ).toList()
        for (receiver: Class<*> in receivers) {
            val appWidgetIds = AppWidgetManager.getInstance(this)
                .getAppWidgetIds(ComponentName(this, receiver))
            val intent = Intent(this, receiver)
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
            sendBroadcast(intent)
        }
    }

    /**
     * Shows the placeholder only when mData is empty. Each handler that changes mData calls this
     * afterwards.
     */
    private fun checkEmpty() {
        if (adapter.mData.isEmpty()) {
            emptyContainerView.beVisible()
        } else {
            emptyContainerView.beGone()
        }
    }

    /**
     * Fills the placeholder card from EMPTY_NOTE_BEAN with fixed sample day, weekday and date
     * text. It hides the share icon and sets the top and bottom margins in dp.
     */
    private fun initEmptyView() {
        val word = GoodNoteCache.EMPTY_NOTE_BEAN

        mEmptyLayout.findViewById<TextView>(R.id.content).apply {
            text = word.content
            typeface = TypefaceUtil.getTypefaceBySkinType(SkinConfig.currentSkinType)
            setTextColor(SkinManager.getInstance().getSkinColor("skin_text_content_color"))
        }

        mEmptyLayout.findViewById<TextView>(R.id.tv_day).apply {
            setTextColor(context.resources.getColor(R.color.color_black33))
            text = "1"
        }

        mEmptyLayout.findViewById<TextView>(R.id.tv_week).apply {
            setTextColor(context.resources.getColor(R.color.color_black33))
            text = R.string.thursday.res2Str()
        }

        mEmptyLayout.findViewById<TextView>(R.id.tv_date).apply {
            setTextColor(context.resources.getColor(R.color.color_black33))
            text = "2022/9"
        }

        mEmptyLayout.findViewById<ImageView>(R.id.iv_share).beGone()

        mEmptyLayout.layoutParams = (mEmptyLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            topMargin = AppHelpers.dpToPx(TypedValue.COMPLEX_UNIT_DIP, 45f).toInt()
            bottomMargin = AppHelpers.dpToPx(TypedValue.COMPLEX_UNIT_DIP, 25f).toInt()
        }

        // Tapping the placeholder behaves like the add button.
        mEmptyLayout.setOnClickListener { addNewNote() }
    }

    private fun initRecyclerView() {
        goodNoteListView.layoutManager = LinearLayoutManager(this)
        goodNoteListView.adapter = adapter
    }

    /**
     * Opens the editor with no note id, for a new note, using the same fade transition as the
     * other screens.
     */
    private fun addNewNote() {
        val intent = Intent(this, GoodEditActivity::class.java)
        startActivity(intent)

        // 页面跳转动画
        overridePendingTransition(
            android.R.anim.fade_in, android.R.anim.fade_out
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops bus events from reaching this destroyed activity's views.
        BusUtils.unregister(this)
        if (vibrator == null) {
            vibrator = Utils.getApp().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        }
        vibrator?.cancel()
    }
}

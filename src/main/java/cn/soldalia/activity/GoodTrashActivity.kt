/*
 * Lists trashed notes and lets the user restore them. In loadData the adapter is filled from
 * GoodNoteDao.fetchAllTrashNote, and in initView it is attached to the RecyclerView. Each recover
 * tap in the adapter calls restore, which requires a logged-in VIP user before the note is
 * recovered, its row is removed and a bus event is posted.
 */
package cn.soldalia.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.soldalia.adapter.GoodTrashNoteAdapter
import cn.soldalia.cons.LoginSession
import cn.soldalia.dao.GoodNoteDao
import cn.soldalia.event.RefreshNewEvent
import cn.soldalia.notes.R
import cn.soldalia.util.GoodToaster

import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.KeyboardUtils
import app.skin2.SkinManager

import dramero.github.io.baselib.base.BaseActivity

class GoodTrashActivity : BaseActivity() {

    lateinit var mIvClose: ImageView
    lateinit var titleTextView: TextView
    lateinit var rootView: View
    lateinit var noteListView: RecyclerView
    @JvmField
    val adapter = GoodTrashNoteAdapter()

    override fun getLayout(): Int {
        return R.layout.activity_good_trash
    }

    override fun findView() {
        mIvClose = findViewById(R.id.iv_back)
        rootView = findViewById(R.id.rootView)
        noteListView = findViewById(R.id.noteListView)
        titleTextView = findViewById(R.id.titleTextView)
    }

    override fun initData() {

    }

    override fun setListener() {
        mIvClose.setOnClickListener {
            finish()
        }
        // The adapter reports only the note id and row position, and this activity decides whether
        // the recovery may happen.
        adapter.onRecoverFunc = {noteId, position->
            restore(noteId,position)
        }
    }

    /**
     * A user who is not logged in is sent to login, and a non-VIP user is sent to the purchase
     * screen. In both cases nothing is recovered and the list stays unchanged.
     */
    fun restore(noteId:String, position: Int) {
        val isLogin = LoginSession.isLogin()
        if (!isLogin) {
            GoodToaster.showToast(R.string.login_tip)
            KeyboardUtils.hideSoftInput(this)
            startActivity(Intent(this, GoodLoginActivity::class.java))
            return
        }
        // The !! relies on the login check above and throws if the session reports a login without
        // a local user.
        val user = LoginSession.getLocalUser()!!
        if (!user.isVip()) {
            startActivity(Intent(this,GoodBuyVipActivity::class.java))
            return
        }
        // The note is recovered in storage before its row is dropped, and the event lets bus
        // listeners refresh their newest-note lists.
        GoodNoteDao.recoverNoteById(noteId)
        adapter.removeData(position)
        BusUtils.post("EVENT_ADD_NEWEST_NOTE", RefreshNewEvent(noteId,true))

    }

    override fun initView() {
        initRecyclerView()
        // Skin resources are looked up by name through SkinManager.
        rootView.setBackground(SkinManager.getInstance().getDrawable("skin_bg_good_note_default"))
        titleTextView.setTextColor(SkinManager.getInstance().getColor("skin_title_color"))
        mIvClose.setImageDrawable(SkinManager.getInstance().getDrawable("skin_good_back"))
    }

    fun initRecyclerView() {
        noteListView.layoutManager = LinearLayoutManager(this)
        noteListView.adapter = adapter

    }

    override fun loadData() {
        super.loadData()
        val list = GoodNoteDao.fetchAllTrashNote()
        adapter.addData(list)
    }

    override fun notifySkinChanged() {
        super.notifySkinChanged()
    }
}

/*
 * Runs a search screen for good notes. The search button sends the typed text to the list adapter.
 * A clear button shows while the field has text. The adapter's callbacks open the share or edit
 * screen with fade transitions. A global layout listener on the decor view compares the window
 * height with the visible frame to detect the soft keyboard, then lifts the search layout by the
 * keyboard height and switches the close button and bar margin; it is added in setListener and
 * removed in onDestroy.
 */
package cn.soldalia.activity

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.recyclerview.widget.LinearLayoutManager

import cn.soldalia.adapter.GoodNoteAdapter
import cn.soldalia.databinding.ActivitySearchBinding
import cn.soldalia.util.EventHelper
import cn.soldalia.util.SizeUtils

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.KeyboardUtils
import app.skin2.SkinManager

import io.github.dramero.drafts.ext.beGone
import io.github.dramero.drafts.ext.beVisible
import io.github.dramero.drafts.ext.beVisibleIf

import dramero.github.io.baselib.base.BaseActivity

class GoodSearchActivity : BaseActivity() {
    lateinit var binding: ActivitySearchBinding
    /**
     * Last keyboard height in pixels measured above the baseline in mVirtualHeight; it becomes the
     * search layout's bottom margin while the keyboard is up.
     */
    var mKeyboardHeight = 0

    override fun getLayout(): Int {
        return -1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Binding is set before super.onCreate, so getLayoutView already has binding.root if the
        // base class calls it during that step.
        binding = ActivitySearchBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutView(): View {
        return binding.root
    }

    override fun findView() {

    }

    override fun initData() {

    }

    /**
     * A single adapter instance is shared by the callbacks set in setListener and the list set up
     * in initRecyclerView.
     */
    val adapter = GoodNoteAdapter(false, true)
    override fun setListener() {
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(mOnGlobalLayoutListener)
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.searchButton.setOnClickListener {
            // The current text is passed on as it is, including an empty string.
            adapter.doSearch(binding.searchEditText.text.toString())
        }
        binding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                val empty = text.isEmpty()
                // Clearing the field through clearButton also runs this watcher, which hides the
                // button again.
                binding.clearButton.beVisibleIf(!empty)
            }
        })
        binding.clearButton.setOnClickListener {
            binding.searchEditText.setText("")
        }

        // The share screen gets the item, plus the extra resource only when the callback supplies
        // a non-null one.
        adapter.onShare = { item, res ->
            EventHelper.eventShareGoods()
            val intent = Intent(this@GoodSearchActivity, GoodShareActivity::class.java)
            intent.putExtra("INTENT_SHARED_NOTE", item)
            if (res != null) {
                intent.putExtra("INTENT_SHARE_EXTRA_RES", res)
            }
            startActivity(intent)
            this@GoodSearchActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
        // Opens the edit screen for the tapped note's noteId with the new-calendar flag set to
        // true.
        adapter.onClick = {
            val intent = Intent(this@GoodSearchActivity, GoodEditActivity::class.java)
            intent.putExtra("KEY_LOCAL_ID", it.noteId)
            intent.putExtra("key_new_calendar", true)
            startActivity(intent)
            this@GoodSearchActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
        binding.closeButton.setOnClickListener {
            // Once the keyboard hides, the layout listener sees the smaller gap and restores the
            // default layout.
            KeyboardUtils.hideSoftInput(binding.searchEditText)
        }
    }

    override fun initView() {
        binding.rootView.background = SkinManager.getInstance().getDrawable("skin_bg_good_note_default")
        binding.titleTextView.setTextColor(SkinManager.getInstance().getColor("skin_title_color"))
        binding.ivBack.setImageDrawable(SkinManager.getInstance().getDrawable("skin_good_back"))
        binding.searchEditLayout.setBackgroundColor(SkinManager.getInstance().getColor("skin_search_bg_color"))
        initRecyclerView()
    }

    fun initRecyclerView() {
        binding.goodNoteListView.layoutManager = LinearLayoutManager(this)
        binding.goodNoteListView.adapter = adapter
    }

    // Height difference measured while no keyboard is shown (e.g. navigation bar); -1 until known
    var mVirtualHeight = -1

    // Keyboard height the bar was last moved for (-1: no keyboard), -2 before the first move
    var mAppliedHeight = -2

    // Detects the soft keyboard from the visible frame and moves the search bar above it
    val mOnGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val rect = Rect()
        val mDecorView = window.decorView
        mDecorView.getWindowVisibleDisplayFrame(rect)
        // Gap between the window bottom and the visible frame. For example, decor height 2400 and
        // rect.bottom 2280 give 120, which is below 60dp (180px at density 3), so no keyboard;
        // rect.bottom 1400 gives 1000, so the keyboard is up.
        val height = mDecorView.height - rect.bottom
        val isShowKeyboard = height > ConvertUtils.dp2px(60f)
        // The first reading with no keyboard becomes the baseline (for example 120), and that pass
        // makes no layout change.
        if (mVirtualHeight < 0 && !isShowKeyboard) {
            mVirtualHeight = height
            return@OnGlobalLayoutListener
        }
        // Setting the same layout params again would lay out again and call back here without end.
        val applied = if (isShowKeyboard) height - mVirtualHeight else -1
        if (applied == mAppliedHeight) return@OnGlobalLayoutListener
        mAppliedHeight = applied
        if (isShowKeyboard) {
            if (height > 0) {
                mKeyboardHeight = height - mVirtualHeight
            }
            val layoutParams = binding.searchEditLayout.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = mKeyboardHeight
            binding.searchEditLayout.layoutParams = layoutParams
            binding.closeButton.beVisible()
            // The same params object is assigned back so the margin change triggers a new layout.
            binding.searchBarView.layoutParams = (binding.searchBarView.layoutParams as ViewGroup.MarginLayoutParams).also {
                it.marginStart = 0
            }
        } else {
            val layoutParams = binding.searchEditLayout.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = 0
            binding.searchEditLayout.layoutParams = layoutParams
            binding.closeButton.beGone()
            binding.searchBarView.layoutParams = (binding.searchBarView.layoutParams as ViewGroup.MarginLayoutParams).also {
                // With no keyboard, the bar gets back its 27dp start margin and the close button
                // is gone.
                it.marginStart = SizeUtils.dp2px(27f)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener keeps later layout passes from touching this activity's views
        // after it is destroyed.
        with(window.decorView.viewTreeObserver) {
            removeOnGlobalLayoutListener(mOnGlobalLayoutListener)
        }
    }
}

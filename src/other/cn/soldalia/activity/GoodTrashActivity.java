/*
 * Shows notes marked as trashed and lets a user restore them. Unlike the binding-based screens, it
 * declares its layout through getLayout and resolves views in findView with findViewById, so
 * findView must run before initView and setListener, which throw if those fields are still unset.
 * loadData reads trash = 1 rows from LitePal, newest first, into a TrashNoteAdapter. The adapter's
 * onRecover callback, set in setListener, restores a note only for a logged-in VIP user and sends
 * other users to the login or purchase screen.
 */
package cn.soldalia.activity;

import common.AppUtils;
import common.UnitResult;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.notes.adapter.TrashNoteAdapter;
import app.skin2.SkinManager;
import app.ui.AppHelpers;
import app.ui.ClickHandler;

import cn.soldalia.bean.GoodNoteBean;
import cn.soldalia.bean.GoodUserBean;
import cn.soldalia.event.RefreshNewEvent;
import cn.soldalia.notes.R;

import com.blankj.utilcode.util.f_2;
import com.blankj.utilcode.util.j_2;

import java.util.ArrayList;
import java.util.List;

import runtime.LambdaBase;

import kotlinx.coroutines.internal.m_2;

import functions.BiValueCallback;

import runtime.KotlinIntrinsics;

import dramero.github.io.baselib.base.BaseActivity;

import org.litepal.LitePal;

/**
 * 垃圾箱页面
 */
public final class GoodTrashActivity extends BaseActivity {

    public TextView titleTextView;
    public ImageView closeImageView;
    public View rootView;
    public RecyclerView noteListView;
    /**
     * loadData fills its items list and the restore handler shrinks it; both change the list
     * directly and then notify the adapter of the exact positions touched.
     */
    public final TrashNoteAdapter adapter = new TrashNoteAdapter();

    @Override
    public final int getLayout() {
        return R.layout.activity_good_trash;
    }

    @Override
    public final void initData() {

    }

    /**
     * Requires findView to have set noteListView, rootView, titleTextView and closeImageView; each
     * one still missing throws an uninitialized-property error.
     */
    @Override
    public final void initView() {
        RecyclerView noteListView = this.noteListView;
        if (noteListView == null) {
            KotlinIntrinsics.throwUninitializedProperty("noteListView");
            throw null;
        }
        noteListView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView noteListView2 = this.noteListView;
        if (noteListView2 == null) {
            KotlinIntrinsics.throwUninitializedProperty("noteListView");
            throw null;
        }
        noteListView2.setAdapter(this.adapter);
        View view = this.rootView;
        if (view == null) {
            KotlinIntrinsics.throwUninitializedProperty("rootView");
            throw null;
        }
        view.setBackground(SkinManager.getInstance().getDrawable("skin_bg_good_note_default"));
        TextView textView = this.titleTextView;
        if (textView == null) {
            KotlinIntrinsics.throwUninitializedProperty("titleTextView");
            throw null;
        }
        // The title colour goes through AppHelpers with the skin key, while the background and
        // close image take drawables straight from SkinManager.
        AppHelpers.setTextColorFromKey("skin_title_color", textView);
        ImageView imageView = this.closeImageView;
        if (imageView == null) {
            KotlinIntrinsics.throwUninitializedProperty("mIvClose");
            throw null;
        }
        imageView.setImageDrawable(SkinManager.getInstance().getDrawable("skin_good_back"));
    }

    /**
     * Appends rather than replaces: the query result goes after whatever items already exist, and
     * the inserted range starts at the old size. For example, with 3 items present and 5 trashed
     * notes found, positions 3 to 7 are reported through notifyItemRangeInserted(3, 5); an empty
     * result reports a range of 0.
     */
    @Override
    public final void loadData() {
        super.loadData();
        // Only rows whose trash column is 1 are read, ordered by date with the newest first.
        List<GoodNoteBean> list = LitePal.where("trash = 1").order("date desc").find(GoodNoteBean.class);
        KotlinIntrinsics.checkExpressionNotNull("list", list);
        TrashNoteAdapter trashNoteAdapter = this.adapter;
        ArrayList items = trashNoteAdapter.items;
        int size = items.size();
        items.addAll(list);
        trashNoteAdapter.notifyItemRangeInserted(size, list.size());
    }

    @Override
    public final void notifySkinChanged() {
        super.notifySkinChanged();
    }

    @Override
    public final void setListener() {
        ImageView imageView = this.closeImageView;
        if (imageView == null) {
            KotlinIntrinsics.throwUninitializedProperty("mIvClose");
            throw null;
        }
        // The close image's click behaviour lives in ClickHandler, built with this activity and
        // the integer 5.
        imageView.setOnClickListener(new ClickHandler(this, 5));
        // Restores a note from the trash; requires a logged-in VIP user
        final class RestoreNoteHandler extends LambdaBase implements BiValueCallback {

            public final GoodTrashActivity activity;

            public RestoreNoteHandler(GoodTrashActivity goodTrashActivity) {
                super(2);
                this.activity = goodTrashActivity;
            }

            /**
             * position is unboxed from any Number and must index the note in adapter.items; a null
             * noteId is rejected before any branch runs.
             */
            @Override
            public Object invoke(Object noteId, Object position) {
                String noteId2 = (String) noteId;
                int position2 = ((Number) position).intValue();
                KotlinIntrinsics.checkParameterNotNull("noteId", noteId2);
                GoodTrashActivity goodTrashActivity = this.activity;
                Intent intent;
                if (!AppUtils.isLoggedIn()) {
                    m_2.K(R.string.login_tip);
                    j_2.a(goodTrashActivity);
                    intent = new Intent(goodTrashActivity, GoodLoginActivity.class);
                    goodTrashActivity.startActivity(intent);
                } else {
                    GoodUserBean user = AppUtils.getLoginUser();
                    // A logged-in state is taken to mean a login user exists; checkNotNull throws
                    // if getLoginUser still returns null.
                    KotlinIntrinsics.checkNotNull(user);
                    if (user.isVip()) {
                        // The steps run in order: AppUtils.recoverNote, then the local LitePal
                        // rows with this noteId get trash set to 0, then the row is dropped from
                        // the adapter at position, and last f_2.e is called with
                        // EVENT_ADD_NEWEST_NOTE and a RefreshNewEvent carrying the id and true.
                        AppUtils.recoverNote(noteId2);
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("trash", (Integer) 0);
                        LitePal.updateAll(GoodNoteBean.class, contentValues, "noteId = ?", noteId2);
                        TrashNoteAdapter trashNoteAdapter = goodTrashActivity.adapter;
                        // Removing from items and notifying the same position keeps the list data
                        // and the RecyclerView rows aligned; an out-of-range position throws
                        // IndexOutOfBoundsException.
                        trashNoteAdapter.items.remove(position2);
                        trashNoteAdapter.notifyItemRemoved(position2);
                        f_2.e("EVENT_ADD_NEWEST_NOTE", new RefreshNewEvent(noteId2, true));
                    } else {
                        intent = new Intent(goodTrashActivity, GoodBuyVipActivity.class);
                        goodTrashActivity.startActivity(intent);
                    }
                }
                return UnitResult.INSTANCE;
            }
        }
        this.adapter.onRecover = new RestoreNoteHandler(this);
    }

    /**
     * Each findViewById result is null-checked, so a layout lacking any of the four ids fails
     * here, and the casts require those views to be an ImageView, a RecyclerView and a TextView
     * where assigned.
     */
    @Override
    public final void findView() {
        View findViewById = findViewById(R.id.iv_back);
        KotlinIntrinsics.checkExpressionNotNull("findViewById(R.id.iv_back)", findViewById);
        this.closeImageView = (ImageView) findViewById;
        View findViewById2 = findViewById(R.id.rootView);
        KotlinIntrinsics.checkExpressionNotNull("findViewById(R.id.rootView)", findViewById2);
        this.rootView = findViewById2;
        View findViewById3 = findViewById(R.id.noteListView);
        KotlinIntrinsics.checkExpressionNotNull("findViewById(R.id.noteListView)", findViewById3);
        this.noteListView = (RecyclerView) findViewById3;
        View findViewById4 = findViewById(R.id.titleTextView);
        KotlinIntrinsics.checkExpressionNotNull("findViewById(R.id.titleTextView)", findViewById4);
        this.titleTextView = (TextView) findViewById4;
    }
}

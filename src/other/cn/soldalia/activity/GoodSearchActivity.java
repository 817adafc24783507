/*
 * Sets up a note search screen: onCreate inflates R.layout.activity_search into a
 * GoodSearchBinding before calling BaseActivity's onCreate, initView skins the header and search
 * bar and puts a GoodAdapter into a vertical RecyclerView, and setListener wires the controls. A
 * global-layout listener is added to the window's decor view in setListener, and the same instance
 * is removed in onDestroy. The adapter's share and image-click callbacks are two nested handlers
 * that start GoodShareActivity or GoodEditActivity for the chosen note with a fade transition.
 * Typing in the search field toggles the clear button's visibility.
 */
package cn.soldalia.activity;

import app.ui.SearchKeyboardListener;
import app.ui.SearchClickListener;
import app.ui.SearchFilterClickListener;

import common.AppUtils;
import common.UnitResult;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.notes.adapter.GoodAdapter;

import cn.soldalia.bean.GoodNoteBean;
import cn.soldalia.notes.R;

import databinding.GoodSearchBinding;

import runtime.LambdaBase;

import kotlinx.coroutines.internal.m_2;

import functions.BiValueCallback;
import functions.ValueCallback;

import app.skin2.SkinManager;

import runtime.KotlinIntrinsics;

import dramero.github.io.baselib.base.BaseActivity;

/**
 * 搜索
 */
public final class GoodSearchActivity extends BaseActivity {
    public int keyboardHeight;
    /**
     * Kept in a final field so the exact instance added to the ViewTreeObserver in setListener can
     * be removed in onDestroy; removing a different instance would leave this one registered.
     */
    public final SearchKeyboardListener keyboardLayoutListener = new SearchKeyboardListener(this);
    public GoodSearchBinding binding;
    /**
     * Constructed with false; goodNoteListView shows its items once initView sets it, and its
     * onItemShare and onImageClick callbacks are set in setListener.
     */
    public final GoodAdapter adapter = new GoodAdapter(false);
    public int lastLayoutHeight = -1;

    @Override
    public final void findView() {
    }

    /**
     * Returns binding.rootView, the inflated root built in onCreate; checkExpressionNotNull throws
     * if that field is null.
     */
    @Override
    public final View getLayoutView() {
        GoodSearchBinding binding1 = this.binding;
        if (binding1 == null) {
            KotlinIntrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        ConstraintLayout constraintLayout = binding1.rootView;
        KotlinIntrinsics.checkExpressionNotNull("binding.root", constraintLayout);
        return constraintLayout;
    }

    @Override
    public final void initData() {
    }

    /**
     * Needs the binding from onCreate; the LinearLayoutManager is set before the adapter, and with
     * its default orientation the notes are listed vertically.
     */
    @Override
    public final void initView() {
        GoodSearchBinding binding1 = this.binding;
        if (binding1 == null) {
            KotlinIntrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        binding1.backgroundLayout.setBackground(SkinManager.getInstance().getDrawable("skin_bg_good_note_default"));
        GoodSearchBinding binding2 = this.binding;
        if (binding2 == null) {
            KotlinIntrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        binding2.titleTextView.setTextColor(SkinManager.getInstance().getColor("skin_title_color"));
        GoodSearchBinding binding3 = this.binding;
        if (binding3 == null) {
            KotlinIntrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        binding3.backImageView.setImageDrawable(SkinManager.getInstance().getDrawable("skin_good_back"));
        GoodSearchBinding binding4 = this.binding;
        if (binding4 == null) {
            KotlinIntrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        // The search field's container gets a plain colour from the skin rather than a drawable.
        binding4.searchEditLayout.setBackgroundColor(SkinManager.getInstance().getColor("skin_search_bg_color"));
        GoodSearchBinding binding5 = this.binding;
        if (binding5 == null) {
            KotlinIntrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        binding5.goodNoteListView.setLayoutManager(new LinearLayoutManager(this));
        GoodSearchBinding binding6 = this.binding;
        if (binding6 != null) {
            binding6.goodNoteListView.setAdapter(this.adapter);
        } else {
            KotlinIntrinsics.throwUninitializedProperty("binding");
            throw null;
        }
    }

    /**
     * The binding is completed before super.onCreate, so overrides called from it can read it; on
     * a failed lookup super.onCreate is never reached.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        // Inflate the layout and bind every required child view; a missing one aborts with its id
        View inflate = getLayoutInflater().inflate(R.layout.activity_search, null, false);
        // viewId holds the id being looked up at each step, so the throw at the end reports the
        // first missing view; for example, with clearButton and closeButton found but
        // goodNoteListView absent, the message names goodNoteListView.
        int viewId = R.id.clearButton;
        ImageView imageView = (ImageView) AppUtils.findChildViewById(R.id.clearButton, inflate);
        if (imageView != null) {
            viewId = R.id.closeButton;
            ImageView imageView2 = (ImageView) AppUtils.findChildViewById(R.id.closeButton, inflate);
            if (imageView2 != null) {
                viewId = R.id.goodNoteListView;
                RecyclerView recyclerView = (RecyclerView) AppUtils.findChildViewById(R.id.goodNoteListView, inflate);
                if (recyclerView != null) {
                    viewId = R.id.headerView;
                    RelativeLayout relativeLayout = (RelativeLayout) AppUtils.findChildViewById(R.id.headerView, inflate);
                    if (relativeLayout != null) {
                        viewId = R.id.iv_back;
                        ImageView imageView3 = (ImageView) AppUtils.findChildViewById(R.id.iv_back, inflate);
                        if (imageView3 != null) {
                            viewId = R.id.iv_ok;
                            ImageView imageView4 = (ImageView) AppUtils.findChildViewById(R.id.iv_ok, inflate);
                            if (imageView4 != null) {
                                // Cast of the inflated root; a root of another type ends in
                                // ClassCastException, not the missing-view message.
                                ConstraintLayout constraintLayout2 = (ConstraintLayout) inflate;
                                viewId = R.id.searchBarView;
                                RelativeLayout relativeLayout2 = (RelativeLayout) AppUtils.findChildViewById(R.id.searchBarView, inflate);
                                if (relativeLayout2 != null) {
                                    viewId = R.id.searchButton;
                                    TextView textView = (TextView) AppUtils.findChildViewById(R.id.searchButton, inflate);
                                    if (textView != null) {
                                        viewId = R.id.searchEditLayout;
                                        RelativeLayout relativeLayout3 = (RelativeLayout) AppUtils.findChildViewById(R.id.searchEditLayout, inflate);
                                        if (relativeLayout3 != null) {
                                            viewId = R.id.searchEditText;
                                            EditText editText = (EditText) AppUtils.findChildViewById(R.id.searchEditText, inflate);
                                            if (editText != null) {
                                                viewId = R.id.titleTextView;
                                                TextView textView2 = (TextView) AppUtils.findChildViewById(R.id.titleTextView, inflate);
                                                if (textView2 != null) {
                                                    // Eleven lookups had to succeed to get here;
                                                    // rootView and a second constructor argument both
                                                    // receive the same root ConstraintLayout.
                                                    this.binding = new GoodSearchBinding(constraintLayout2, imageView, imageView2, recyclerView, imageView3, constraintLayout2, relativeLayout2, textView, relativeLayout3, editText, textView2);
                                                    super.onCreate(bundle);
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Thrown before super.onCreate, naming the id left in viewId through getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(viewId)));
    }

    /**
     * Registers the decor-view layout listener first, then the click listeners, the text watcher
     * and the adapter callbacks; every binding read throws if onCreate has not set it. The back
     * image and clear button share SearchClickListener, and the search and close buttons share
     * SearchFilterClickListener, told apart only by the integer given to each constructor.
     */
    @Override
    public final void setListener() {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this.keyboardLayoutListener);

        GoodSearchBinding binding1 = this.binding;
        if (binding1 == null) {
            KotlinIntrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        binding1.backImageView.setOnClickListener(new SearchClickListener(this, 0));
        GoodSearchBinding binding2 = this.binding;
        if (binding2 == null) {
            KotlinIntrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        binding2.searchButton.setOnClickListener(new SearchFilterClickListener(this, 0));
        GoodSearchBinding binding3 = this.binding;
        if (binding3 == null) {
            KotlinIntrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        binding3.searchEditText.addTextChangedListener(new TextWatcher() {
            // Show the clear button only while the search text is not empty
            @Override
            public final void afterTextChanged(Editable s) {
                // String.valueOf maps a null Editable to the text "null", four characters long, so
                // only a non-null empty Editable counts as empty here.
                boolean empty = String.valueOf(s).length() == 0;
                GoodSearchBinding binding4 = GoodSearchActivity.this.binding;
                if (binding4 == null) {
                    KotlinIntrinsics.throwUninitializedProperty("binding");
                    throw null;
                }
                ImageView imageView = binding4.clearButton;
                KotlinIntrinsics.checkExpressionNotNull("binding.clearButton", imageView);
                // Visible when there is text and gone when the field is empty.
                imageView.setVisibility(!empty ? View.VISIBLE : View.GONE);
            }

            // Only the after-change hook does work; this and the next TextWatcher callback are
            // left empty.
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        GoodSearchBinding binding4 = this.binding;
        if (binding4 == null) {
            KotlinIntrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        binding4.clearButton.setOnClickListener(new SearchClickListener(this, 1));

        // Both handlers keep a reference to this activity and use it to build intents and start
        // the next screen.
        this.adapter.onItemShare = new ShareNoteHandler(this);
        this.adapter.onImageClick = new EditNoteHandler(this);
        GoodSearchBinding binding5 = this.binding;
        if (binding5 != null) {
            binding5.closeButton.setOnClickListener(new SearchFilterClickListener(this, 1));
        } else {
            KotlinIntrinsics.throwUninitializedProperty("binding");
            throw null;
        }
    }

    /**
     * Removal uses the instance held in keyboardLayoutListener, the one added in setListener, so
     * the decor view's observer stops calling back into this activity.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this.keyboardLayoutListener);
    }

    /**
     * Returns -1 like the exchange screen; the view comes from getLayoutView.
     */
    @Override
    public final int getLayout() {
        return -1;
    }

    /**
     * Callback for sharing a note: takes the note and an optional Integer, and returns
     * UnitResult.INSTANCE as its result value.
     */
    public static final class ShareNoteHandler extends LambdaBase implements BiValueCallback {

        public final GoodSearchActivity activity;

        public ShareNoteHandler(GoodSearchActivity goodSearchActivity) {
            super(2);
            this.activity = goodSearchActivity;
        }

        /**
         * The casts throw ClassCastException if anything but a GoodNoteBean and an Integer or null
         * arrives; a null note is rejected by checkParameterNotNull before any intent is built.
         * The note object itself goes into the intent, which compiles only because GoodNoteBean is
         * Serializable or Parcelable.
         */
        @Override
        public Object invoke(Object note, Object extra) {
            GoodNoteBean goodNote = (GoodNoteBean) note;
            Integer theme = (Integer) extra;
            KotlinIntrinsics.checkParameterNotNull("goodNote", goodNote);
            m_2.t();
            Intent intent = new Intent(activity, GoodShareActivity.class);
            intent.putExtra("INTENT_SHARED_NOTE", goodNote);
            // The theme extra is added only when non-null, so GoodShareActivity finds no
            // INTENT_SHARE_EXTRA_RES key at all when none was passed.
            if (theme != null) {
                intent.putExtra("INTENT_SHARE_EXTRA_RES", theme.intValue());
            }
            activity.startActivity(intent);
            // Calling overridePendingTransition right after startActivity makes the new screen
            // fade in while this one fades out, using the platform's fade animations.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return UnitResult.INSTANCE;
        }
    }

    /**
     * Callback for tapping a note's image: opens GoodEditActivity for that note.
     */
    public static final class EditNoteHandler extends LambdaBase implements ValueCallback {

        public final GoodSearchActivity activity;

        public EditNoteHandler(GoodSearchActivity goodSearchActivity) {
            super(1);
            this.activity = goodSearchActivity;
        }

        @Override
        public Object invoke(Object note) {
            GoodNoteBean goodNote = (GoodNoteBean) note;
            KotlinIntrinsics.checkParameterNotNull("goodNote", goodNote);
            // Only the note's id travels in the intent, under KEY_LOCAL_ID, together with
            // key_new_calendar set to true; the note object itself is not passed.
            Intent intent = new Intent(activity, GoodEditActivity.class);
            intent.putExtra("KEY_LOCAL_ID", goodNote.getNoteId());
            intent.putExtra("key_new_calendar", true);
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return UnitResult.INSTANCE;
        }
    }
}

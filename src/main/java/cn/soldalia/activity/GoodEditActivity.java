/*
 * Runs the screen that edits one good note: its text, its date and a horizontal row of image paths
 * held in the PictureAdapter's paths list. initData works out the note or date from the intent
 * extras, initView fills the views from them, and setListener wires the buttons and the keyboard
 * watcher. initData reads newYearLogoView, so findView must run before it. In this class the paths
 * list is changed in four places: loading in initView, picking in pickImages, reordering in onMove
 * and deletion in onChildDraw. The flags canScaleUp, isDragging and removeOnDrop carry drag state
 * between the ItemTouchHelper callbacks, and DeleteHintHelper drives the delete hint.
 */
package cn.soldalia.activity;

import app.ui.AppHelpers;
import app.ui.EditActionListener;
import app.ui.EditActivityClickListener;
import app.ui.EditActivityRef;
import app.ui.KeyboardRunnable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.notes.adapter.PictureAdapter;
import cn.soldalia.cons.HintConfig;
import cn.soldalia.cons.WeekConstant;
import cn.soldalia.util.LanguageManager;
import cn.soldalia.dao.GoodNoteCache;
import app.skin2.SkinManager;
import cn.soldalia.decoration.SpaceItemDecoration;
import engine.GlideEngine;

import dramero.github.io.baselib.skin.SkinConfig;
import dramero.github.io.baselib.skin.SkinType;

import cn.soldalia.bean.GoodNoteBean;
import cn.soldalia.notes.R;
import cn.soldalia.widget.RoundRelativeLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import cn.soldalia.util.GoodToaster;
import cn.soldalia.util.SkinNewYearRes;
import cn.soldalia.util.TypefaceUtil;

import dramero.github.io.baselib.base.BaseActivity;

public class GoodEditActivity extends BaseActivity {
    /**
     * False from the start of a drag's lift animation until clearView's scale-back animation ends,
     * so the 1.05 lift runs once per drag even though onChildDraw runs on every frame.
     */
    public boolean canScaleUp = true;
    /**
     * True while a lifted item still needs clearView to scale it back to 1.0.
     */
    public boolean isDragging = false;
    public PictureAdapter adapter;
    /**
     * Date shown in the header; initData always leaves it set, falling back to the current time.
     */
    public Calendar calendar;
    public EditText contentEdit;
    public RoundRelativeLayout contentBgLayout;
    public TextView dateView;
    public TextView dayView;
    public LinearLayout dateLayout;
    public RelativeLayout editLayout;
    public ImageView addImageButton;
    public ImageView addTimeButton;
    public ImageView deleteButton;
    public TextView deleteTextView;
    public ImageView backButton;
    /**
     * True when the intent carries key_calendar or key_new_calendar.
     */
    public boolean isNewNote;
    public LinearLayoutManager layoutManager;
    public TextView lunarView;
    /**
     * The stored note being edited, or null when no non-empty KEY_LOCAL_ID was given.
     */
    public GoodNoteBean note;
    public ImageView okButton;
    public View permissionTipLayout;
    public RecyclerView recyclerView;
    public View rootLayout;
    /**
     * Turned true when ItemTouchHelper asks for the settle animation length after a release, and
     * back to false in clearView or once an item is removed; while it is true, onChildDraw deletes
     * an item that is past the delete hint.
     */
    public boolean removeOnDrop;
    public RelativeLayout topBarLayout;
    public TextView weekView;
    public ImageView newYearLogoView;
    /**
     * Holds the bottom gap measured on the first layout with no keyboard shown; -1 until that
     * layout happens, and it is set only once here.
     */
    public int keyboardHeight = -1;
    /**
     * Margin applied below editLayout while the keyboard is shown: the current gap minus
     * keyboardHeight.
     */
    public int bottomMargin = 0;
    public TextView titleView;


    public final KeyboardLayoutListener keyboardListener = new KeyboardLayoutListener();



    // Keeps the edit area above the soft keyboard while it is shown.
    public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public final void onGlobalLayout() {
            boolean isKeyboardShown;
            Rect rect = new Rect();
            View decorView = GoodEditActivity.this.getWindow().getDecorView();
            decorView.getWindowVisibleDisplayFrame(rect);
            // Gap between the window's bottom and the visible frame's bottom. Example: decor
            // height 2400 and visible bottom 2260 give 140 px; at density 3 the threshold is 180
            // px, so 140 counts as no keyboard and is stored as keyboardHeight. A later visible
            // bottom of 1400 gives 1000 px, so bottomMargin becomes 1000 - 140 = 860.
            int height = decorView.getHeight() - rect.bottom;
            int shownThreshold = ConvertUtils.dp2px(60.0f);

            // Gaps up to the 60 dp threshold count as no keyboard, so a small permanent
            // bottom gap is not mistaken for one.
            if (height > shownThreshold) {
                isKeyboardShown = true;
            } else {
                isKeyboardShown = false;

            }
            if (GoodEditActivity.this.keyboardHeight < 0 && !isKeyboardShown) {
                GoodEditActivity.this.keyboardHeight = height;
            } else if (isKeyboardShown) {
                if (height > 0) {
                    GoodEditActivity.this.bottomMargin = height - GoodEditActivity.this.keyboardHeight;
                }
                // Queues one more layout pass on editLayout after this callback returns, on top of
                // the one setLayoutParams requests.
                GoodEditActivity.this.editLayout.post(() -> GoodEditActivity.this.editLayout.requestLayout());
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) GoodEditActivity.this.editLayout.getLayoutParams();
                layoutParams.bottomMargin = GoodEditActivity.this.bottomMargin;
                GoodEditActivity.this.editLayout.setLayoutParams(layoutParams);
            } else {
                // Hidden again: the margin kept for the keyboard goes back to 0.
                GoodEditActivity.this.editLayout.post(() -> {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) GoodEditActivity.this.editLayout.getLayoutParams();
                    // Checked first because setLayoutParams triggers a new layout and so another
                    // call to this listener; without the check, each hidden-state layout would
                    // queue yet another.
                    if (params.bottomMargin != 0) {
                        params.bottomMargin = 0;
                        GoodEditActivity.this.editLayout.setLayoutParams(params);
                    }
                });
            }
        }
    }

    /**
     * Drag-to-reorder and drag-to-delete for the image row; attached to recyclerView in initView.
     */
    public final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        // Returning true lets a long press start a drag. The hideSoftInput call on the editor therefore
        // runs whenever a long press is checked.
        @Override
        public final boolean isLongPressDragEnabled() {
            KeyboardUtils.hideSoftInput(GoodEditActivity.this.contentEdit);
            return true;
        }

        @Override
        public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            viewHolder.getItemViewType();
            if (GoodEditActivity.this.canScaleUp) {
                GoodEditActivity.this.canScaleUp = false;
                // Set as the lift starts, so clearView scales the item back even when the finger
                // lifts within the 50 ms lift animation.
                GoodEditActivity.this.isDragging = true;
                AnimatorSet scaleAnimator = new AnimatorSet();
                scaleAnimator.playTogether(
                        ObjectAnimator.ofFloat(viewHolder.itemView, "scaleX", 1.0f, 1.05f),
                        ObjectAnimator.ofFloat(viewHolder.itemView, "scaleY", 1.0f, 1.05f));
                scaleAnimator.setDuration(50L);
                scaleAnimator.setInterpolator(new LinearInterpolator());
                scaleAnimator.start();
            }
            // Dragged below the delete hint: drop removes the image.
            int itemBottom = viewHolder.itemView.getBottom() + GoodEditActivity.this.recyclerView.getTop() + GoodEditActivity.this.topBarLayout.getTop();
            float upperBoundary = GoodEditActivity.this.deleteTextView.getTop() - itemBottom;
            DeleteHintHelper deleteHintHelper = GoodEditActivity.this.deleteHint;
            if (dY >= upperBoundary) {
                deleteHintHelper.updateHintText(true);
                // removeOnDrop only turns true after release, so during the drag the item just
                // shows the release text; after release, the next settle frame that is still past
                // the line removes it.
                if (GoodEditActivity.this.removeOnDrop) {
                    viewHolder.itemView.setVisibility(View.INVISIBLE);
                    PictureAdapter noteAdapter = GoodEditActivity.this.adapter;
                    int adapterPosition = viewHolder.getAdapterPosition();
                    // A holder already detached from the adapter can report NO_POSITION.
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        ArrayList<String> paths = noteAdapter.paths;
                        try {
                            // The size check guards against a position beyond the list;
                            // notifyItemRangeChanged rebinds items from the removed position on,
                            // passing the new list size as the count.
                            if (paths.size() > adapterPosition) {
                                paths.remove(adapterPosition);
                                noteAdapter.notifyItemRemoved(adapterPosition);
                                noteAdapter.notifyItemRangeChanged(adapterPosition, paths.size());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    GoodEditActivity.this.removeOnDrop = false;
                    deleteHintHelper.updateHintText(false);
                    deleteHintHelper.animateHintAlpha(false);
                    // Returns without calling super.onChildDraw, so the hidden item is not
                    // translated in this frame.
                    return;
                }
            } else {
                // INVISIBLE marks an item already removed on drop, so the hint is faded out.
                if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
                    deleteHintHelper.animateHintAlpha(false);
                }
                deleteHintHelper.updateHintText(false);
            }
            // super applies the dX and dY translation that makes the item follow the finger.
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int adapterPosition;
            int targetPosition;
            try {
                adapterPosition = viewHolder.getAdapterPosition();
                targetPosition = target.getAdapterPosition();
                target.getItemViewType();
                // Moves the path by adjacent swaps, so the items in between keep their order.
                // Example: moving 0 to 2 in [A, B, C] swaps 0-1 and then 1-2, giving [B, C, A].
                if (adapterPosition < targetPosition) {
                    for (int i = adapterPosition; i < targetPosition; i++) {
                        Collections.swap(GoodEditActivity.this.adapter.paths, i, i + 1);
                    }
                } else {
                    for (int i = adapterPosition; i > targetPosition; i--) {
                        Collections.swap(GoodEditActivity.this.adapter.paths, i, i - 1);
                    }
                }
                GoodEditActivity.this.adapter.notifyItemMoved(adapterPosition, targetPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // true is returned in every case, so ItemTouchHelper treats each call as a completed
            // move.
            return true;
        }

        @Override
        public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int swipeFlags;
            int dragFlags;
            swipeFlags = 0;
            // Dragging works in every direction. Swiping is disabled.
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
        }

        // Swaps with the neighbour the dragged item has moved past by more than half its size.
        @Override
        public final RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder selected, List<RecyclerView.ViewHolder> dropTargets, int curX, int curY) {
            RecyclerView.ViewHolder closestViewHolder;


            // curX and curY are the dragged view's current left and top. These two values are therefore
            // its current right and bottom edges, not sizes.
            int selectedViewWidth = selected.itemView.getWidth() + curX;
            int selectedViewHeight = selected.itemView.getHeight() + curY;

            // Offsets of the dragged view from its resting place. Their signs pick which of the
            // four checks below run, so a diagonal drag runs one horizontal and one vertical
            // check.
            int dxDistance = curX - selected.itemView.getLeft();
            int dyDistance = curY - selected.itemView.getTop();
            closestViewHolder = null;

            int size = dropTargets.size();
            // Starts at -1 and keeps the largest distance, so among the targets that pass the
            // checks, the one passed by the widest margin wins; all four directions share this
            // value.
            int minimumDistance = -1;

            // This 10 dp slack widens the reach test in the two horizontal checks only.
            int da = ConvertUtils.dp2px(10.0f);

            for (int index = 0; index < size; index++) {
                RecyclerView.ViewHolder currentViewHolder = dropTargets.get(index);
                int widthDiff = (currentViewHolder.itemView.getWidth() / 2) + da;

                if (dxDistance > 0) {
                    // Negative once the dragged right edge passes the target's centre. Example:
                    // items 200 wide, the dragged item resting at 0-200 and curX 150 give a right
                    // edge of 350; a target at 200-400 gives 400 - 350 - 100 = -50, and 400 + 100
                    // + 30 (10 dp at density 3) exceeds 200, so it is chosen with distance 50; a
                    // target at 400-600 gives 150 and is skipped.
                    int leftDistance = (currentViewHolder.itemView.getRight() - selectedViewWidth) - (currentViewHolder.itemView.getWidth() / 2);
                    Log.e("janeroe", "exchange with right, diff = " + leftDistance);
                    // The second check keeps only targets whose right edge is no more than half a
                    // width plus the 10 dp slack left of the item's resting right edge.
                    if (leftDistance < 0 && currentViewHolder.itemView.getRight() + widthDiff > selected.itemView.getRight()) {
                        int absoluteValue = Math.abs(leftDistance);
                        if (absoluteValue > minimumDistance) {
                            closestViewHolder = currentViewHolder;
                            minimumDistance = absoluteValue;
                        }
                    }
                }
                if (dxDistance < 0) {
                    // Mirror of the right case: positive once the dragged left edge is left of the
                    // target's centre, and the target's left plus half its width and the slack
                    // must lie left of the item's resting left.
                    int rightDistance = (currentViewHolder.itemView.getLeft() - curX) + (currentViewHolder.itemView.getWidth() / 2);
                    Log.e("janeroe", "exchange with left, diff = " + rightDistance);

                    if (rightDistance > 0 && currentViewHolder.itemView.getLeft() + widthDiff < selected.itemView.getLeft()) {
                        int absoluteValue = Math.abs(rightDistance);
                        if (absoluteValue > minimumDistance) {
                            closestViewHolder = currentViewHolder;
                            minimumDistance = absoluteValue;
                        }
                    }
                }
                if (dyDistance < 0) {
                    // Upward drag: a target qualifies when its top lies between the dragged top
                    // and the item's resting top; no width or slack term is used.
                    int bottomDistance = currentViewHolder.itemView.getTop() - curY;
                    if (bottomDistance > 0 && currentViewHolder.itemView.getTop() < selected.itemView.getTop()) {
                        int absoluteValue = Math.abs(bottomDistance);
                        if (absoluteValue > minimumDistance) {
                            closestViewHolder = currentViewHolder;
                            minimumDistance = absoluteValue;
                        }
                    }
                }
                if (dyDistance > 0) {
                    // Downward drag: a target qualifies when its bottom lies between the item's
                    // resting bottom and the dragged bottom.
                    int topDistance = currentViewHolder.itemView.getBottom() - selectedViewHeight;
                    if (topDistance < 0 && currentViewHolder.itemView.getBottom() > selected.itemView.getBottom()) {
                        int absoluteValue = Math.abs(topDistance);
                        if (absoluteValue > minimumDistance) {
                            closestViewHolder = currentViewHolder;
                            minimumDistance = absoluteValue;
                        }
                    }
                }
            }

            // null when nothing qualifies, and ItemTouchHelper then makes no move.
            return closestViewHolder;
        }

        @Override
        public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // The delete hint fades in when a drag starts.
            if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
                GoodEditActivity.this.deleteHint.animateHintAlpha(true);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public final void clearView(RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setAlpha(1.0f);
            // Scales back only if onChildDraw scaled up. canScaleUp returns only when this 50 ms
            // animation ends, so a drag started during it does not lift again.
            if (GoodEditActivity.this.isDragging) {
                GoodEditActivity.this.isDragging = false;
                AnimatorSet scaleBackAnimator = new AnimatorSet();
                scaleBackAnimator.playTogether(
                        ObjectAnimator.ofFloat(viewHolder.itemView, "scaleX", 1.05f, 1.0f),
                        ObjectAnimator.ofFloat(viewHolder.itemView, "scaleY", 1.05f, 1.0f)
                );
                scaleBackAnimator.setInterpolator(new LinearInterpolator());
                scaleBackAnimator.setDuration(50L);
                scaleBackAnimator.start();
                scaleBackAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        GoodEditActivity.this.canScaleUp = true;
                    }
                });
            }
            super.clearView(recyclerView, viewHolder);
            // Rebinds the dropped item at its final position.
            GoodEditActivity.this.adapter.notifyItemChanged(viewHolder.getAdapterPosition());
            // Clears the flag so the next drag starts without delete-on-drop armed.
            GoodEditActivity.this.removeOnDrop = false;
            GoodEditActivity.this.deleteHint.updateHintText(false);
            GoodEditActivity.this.deleteHint.animateHintAlpha(false);
        }

        @Override
        public final long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
            // Arms delete-on-drop at the moment a released item starts animating back; onChildDraw
            // checks it on the following frames.
            GoodEditActivity.this.removeOnDrop = true;
            return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
        }
    });
    /**
     * Shared by onChildDraw, onSelectedChanged and clearView to drive the delete hint text view.
     */
    public final DeleteHintHelper deleteHint = new DeleteHintHelper();


    public final void pickImages() {
        // The keyboard is hidden before the picker opens.
        KeyboardUtils.hideSoftInput(this);

        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectLimitTipsListener(new SelectLimitTipListener())
                .setMaxSelectNum(2 - this.adapter.getItemCount())
                .forResult(new OnResultCallbackListener<LocalMedia>() {


                    @Override
                    public final void onResult(ArrayList<LocalMedia> arrayList) {
                        // A null or empty result changes nothing.
                        if (arrayList != null && !arrayList.isEmpty()) {
                            ArrayList<String> pickedPaths = new ArrayList<>();
                            Iterator<LocalMedia> it = arrayList.iterator();
                            while (it.hasNext()) {
                                // Only each media's path is kept, and the picked paths are
                                // appended after the existing ones.
                                pickedPaths.add(it.next().getPath());
                            }
                            PictureAdapter noteAdapter = GoodEditActivity.this.adapter;
                            noteAdapter.paths.addAll(pickedPaths);
                            noteAdapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public final void onCancel() {
                        GoodToaster.showToast(R.string.deselect_photos);
                    }
                });
    }



    public final void updateDateViews() {


        int dayOfWeekIndex;
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), giving indexes 0 to 6 into
        // WeekConstant.WEEKS; the clamp keeps the index from going negative.
        dayOfWeekIndex = this.calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeekIndex < 0) {
            dayOfWeekIndex = 0;
        }





        this.weekView.setText(WeekConstant.WEEKS[dayOfWeekIndex]);
        this.dayView.setText(this.calendar.get(Calendar.DAY_OF_MONTH) + "");
        // MONTH is zero-based, so March (2) is shown as 3; this text holds year/month only, and
        // dayView shows the day.
        this.dateView.setText(this.calendar.get(Calendar.YEAR) + "/" + (this.calendar.get(Calendar.MONTH) + 1));
        int skinType = SkinConfig.getCurrentSkinType();
        // Today's date gets the today colour except under RETRO_SMS, which keeps the skin's
        // content colour.
        boolean isCurrentDay = WeekConstant.isToday(this.calendar) && SkinType.RETRO_SMS != skinType;
        if (isCurrentDay) {
            this.weekView.setTextColor(getResources().getColor(R.color.color_today));
            this.dayView.setTextColor(getResources().getColor(R.color.color_today));
            this.dateView.setTextColor(getResources().getColor(R.color.color_today));
        } else {
            AppHelpers.setTextColorFromKey("skin_text_content_color", this.weekView);
            AppHelpers.setTextColorFromKey("skin_text_content_color", this.dayView);
            this.dateView.setTextColor(SkinManager.getInstance().getColor("skin_text_content_color"));
        }
        // The lunar date line appears only when LanguageManager reports Chinese; otherwise it is
        // GONE and takes no space.
        if (LanguageManager.isChinese()) {
            this.lunarView.setVisibility(View.VISIBLE);
            AppHelpers.setTextColorFromKey("skin_text_content_color", this.lunarView);
            this.lunarView.setText(WeekConstant.getLunarStringFromDate(this.calendar));
            this.lunarView.setTypeface(TypefaceUtil.getTypefaceBySkinType(SkinConfig.getCurrentSkinType()));
        } else {
            this.lunarView.setVisibility(View.GONE);
        }
        this.contentEdit.setTextColor(SkinManager.getInstance().getColor("skin_text_content_color"));
        // Under RETRO_SMS the hint uses a fixed colour; other skins take it from the skin's edit
        // hint key.
        this.contentEdit.setHintTextColor(SkinType.RETRO_SMS == SkinConfig.getCurrentSkinType() ? Color.parseColor("#80000000") : SkinManager.getInstance().getColor("skin_edit_hint_color"));
    }


    /**
     * Switches the delete hint between its idle and release texts and fades it in and out.
     * onChildDraw calls it on every frame, so each method first returns when nothing would change.
     */
    public class DeleteHintHelper {
        public final void updateHintText(boolean shouldShow) {
            GoodEditActivity activity = GoodEditActivity.this;
            if (shouldShow) {
                // Comparing with the current text stops per-frame calls from setting the text and
                // icon again and again.
                if (TextUtils.equals(activity.getString(R.string.app_let_go_drag_delete), activity.deleteTextView.getText())) {
                    return;
                }
                activity.deleteTextView.setText(activity.getString(R.string.app_let_go_drag_delete));
                activity.deleteTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_delete_image2, 0, 0);
            } else {
                if (TextUtils.equals(activity.getString(R.string.app_drag_delete), activity.deleteTextView.getText())) {
                    return;
                }
                activity.deleteTextView.setText(activity.getString(R.string.app_drag_delete));
                activity.deleteTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_delete_image1, 0, 0);
            }
        }

        public final void animateHintAlpha(boolean shouldShow) {
            GoodEditActivity activity = GoodEditActivity.this;
            ObjectAnimator animator;
            LinearInterpolator linearInterpolator;

            if (shouldShow) {
                // Only a fully hidden hint fades in and only a fully shown one fades out, so a
                // call during a running 120 ms fade is ignored rather than restarting it.
                if (!(activity.deleteTextView.getAlpha() <= 0.01f)) {
                    return;
                }
                animator = ObjectAnimator.ofFloat(activity.deleteTextView, "alpha", 0.0f, 1.0f);
                linearInterpolator = new LinearInterpolator();
            } else {
                if (!(activity.deleteTextView.getAlpha() >= 0.99f)) {
                    return;
                }
                animator = ObjectAnimator.ofFloat(activity.deleteTextView, "alpha", 1.0f, 0.0f);
                linearInterpolator = new LinearInterpolator();
            }
            animator.setInterpolator(linearInterpolator);
            animator.setDuration(120L);
            animator.start();
        }
    }

    @Override
    public final void finish() {
        super.finish();
        // Called after super.finish, so the bottom exit animation replaces the default close
        // transition.
        overridePendingTransition(R.anim.activity_open_bottom_enter, R.anim.activity_close_bottom_exit);
    }

    @Override
    public final int getLayout() {
        return R.layout.activity_good_edit;
    }

    @Override
    public final void notifySkinChanged() {
        super.notifySkinChanged();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void findView() {
        titleView = findViewById(R.id.titleTextView);
        this.backButton = findViewById(R.id.iv_back);
        this.okButton = findViewById(R.id.iv_ok);
        this.contentEdit = findViewById(R.id.content);
        this.contentEdit.setTypeface(TypefaceUtil.getTypefaceBySkinType(SkinConfig.getCurrentSkinType()));
        this.dateView = findViewById(R.id.tv_date);
        this.dayView = findViewById(R.id.tv_day);
        this.lunarView = findViewById(R.id.tv_lunar);
        this.weekView = findViewById(R.id.tv_week);
        this.dateLayout = findViewById(R.id.ll_date);
        this.editLayout = findViewById(R.id.rl_edit);
        this.recyclerView = findViewById(R.id.recycler);
        this.addImageButton = findViewById(R.id.iv_add_image);
        this.addTimeButton = findViewById(R.id.iv_add_time);
        this.deleteButton = findViewById(R.id.iv_delete_good);
        this.deleteTextView = findViewById(R.id.tv_delete_text);
        this.topBarLayout = findViewById(R.id.rl_topbar);
        this.permissionTipLayout = findViewById(R.id.permissionTipLayout);
        this.contentBgLayout = findViewById(R.id.contentBgLayout);
        this.rootLayout = findViewById(R.id.editRootLayout);
        this.newYearLogoView = findViewById(R.id.newYearLogoView);


        int skin = SkinConfig.getCurrentSkinType();
        // Skin style 2 sets the UniFont typeface on all three date fields. Other styles change only
        // the day number.
        if (SkinType.RETRO_SMS == skin) {
            this.dateView.setTypeface(TypefaceUtil.getUniFont());
            this.dayView.setTypeface(TypefaceUtil.getUniFont());
            this.weekView.setTypeface(TypefaceUtil.getUniFont());
        } else {
            this.dayView.setTypeface(TypefaceUtil.getDayTypeface());
        }
        // The New Year logo is shown only under the NEW_YEAR skin; initData checks this visibility
        // before it chooses the logo image.
        if (SkinConfig.getCurrentSkinType() == SkinType.NEW_YEAR) {
            this.newYearLogoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void initData() {
        this.isNewNote = false;
        int[] newYearLogoDrawables = SkinNewYearRes.NEW_YEAR_RES;
        // A calendar extra marks a new note on that date; a failed cast is printed and leaves
        // calendar null, which the fallback below then fills.
        if (getIntent().hasExtra("key_calendar")) {
            this.isNewNote = true;
            try {
                this.calendar = (Calendar) getIntent().getSerializableExtra("key_calendar");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The presence of this extra also marks a new note.
        if (getIntent().hasExtra("key_new_calendar")) {
            this.isNewNote = true;
            try {
                getIntent().getBooleanExtra("key_new_calendar", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (getIntent().hasExtra("KEY_LOCAL_ID")) {
            try {
                String stringExtra = getIntent().getStringExtra("KEY_LOCAL_ID");
                // An empty id leaves note null, so the screen opens empty. Otherwise the note is
                // loaded, and calendar takes the note's date, replacing any date read from
                // key_calendar.
                if (!stringExtra.isEmpty()) {
                    this.note = GoodNoteCache.getDataById(stringExtra);
                    this.calendar = Calendar.getInstance();
                    this.calendar.setTimeInMillis(this.note.getDate());
                }
                if (SkinConfig.getCurrentSkinType() == SkinType.NEW_YEAR && this.newYearLogoView.getVisibility() == View.VISIBLE && this.note != null) {
                    // The note's objectId picks one of four logos; objectId 10, for example, gives
                    // index 2.
                    int logoIndex = (int) (this.note.getObjectId() % 4);
                    this.newYearLogoView.setImageResource(newYearLogoDrawables[logoIndex]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (SkinConfig.getCurrentSkinType() == SkinType.NEW_YEAR && this.newYearLogoView.getVisibility() == View.VISIBLE) {
                ImageView imageView = this.newYearLogoView;
                // With no stored note, the logo index comes from the largest objectId in the
                // shared list plus one, mod 4: ids 3, 7 and 5 give (7 + 1) % 4 = 0, and an empty
                // list gives 1.
                List<GoodNoteBean> watchedNotes = GoodNoteCache.SharedGoodNoteList;
                long maxObjectId;
                if (watchedNotes.isEmpty()) {
                    maxObjectId = 0L;
                } else {
                    Iterator<GoodNoteBean> iterator = watchedNotes.iterator();
                    if (!iterator.hasNext()) {
                        throw new NoSuchElementException();
                    }
                    maxObjectId = iterator.next().getObjectId();
                    while (iterator.hasNext()) {
                        long objectId = iterator.next().getObjectId();
                        if (maxObjectId < objectId) {
                            maxObjectId = objectId;
                        }
                    }
                }
                imageView.setImageResource(newYearLogoDrawables[(int) ((maxObjectId + 1L) % 4)]);
            }
        }
        // Falls back to the current time when no extra supplied a usable date.
        if (this.calendar == null) {
            this.calendar = Calendar.getInstance();
        }
        new HashMap().put("isEdit", this.note == null ? "yes" : "no");
    }

    @Override
    public final void initView() {
        this.contentBgLayout.setBackground(SkinManager.getInstance().getDrawable("skin_bg_good_item"));
        this.rootLayout.setBackground(SkinManager.getInstance().getDrawable("skin_bg_good_note_default"));
        AppHelpers.setTextColorFromKey("skin_title_color", titleView);
        // RETRO_SMS gets 20 dp rounded corners on the content background; other skins get square
        // corners.
        this.contentBgLayout.setCorner(SkinConfig.getCurrentSkinType() == SkinType.RETRO_SMS ? ConvertUtils.dp2px(20.0f) : 0.f);
        this.layoutManager = new LinearLayoutManager(this);
        // Images form one row.
        this.layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.recyclerView.setLayoutManager(this.layoutManager);
        RecyclerView.ItemAnimator itemAnimator = this.recyclerView.getItemAnimator();
        // Change animations are off, so notifyItemChanged, as called from clearView, rebinds
        // without a crossfade.
        if (itemAnimator != null) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        this.recyclerView.addItemDecoration(new SpaceItemDecoration(ConvertUtils.dp2px(2.0f)));
        this.adapter = new PictureAdapter(this, new ArrayList<>());
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.callback = new EditActivityRef(this);
        this.itemTouchHelper.attachToRecyclerView(this.recyclerView);
        this.contentEdit.postDelayed(new KeyboardRunnable(this, 0), 500);

        this.contentEdit.setHint(HintConfig.getRandomHint());
        // Needs calendar, which initData always sets, so initData must run first.
        updateDateViews();
        if (this.note != null) {
            this.contentEdit.setText(this.note.getContent());
            // Puts the cursor after the loaded text.
            this.contentEdit.setSelection(this.contentEdit.length());
            // Stored picture paths are appended to the adapter's new empty list; a null or empty
            // list leaves the row empty.
            if (this.note.getPictures() != null && this.note.getPictures().size() > 0) {
                PictureAdapter noteAdapter = this.adapter;
                noteAdapter.paths.addAll(this.note.getPictures());
                noteAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void setListener() {
        // The keyboard listener sees every global layout of the window's decor view, which is how
        // it notices the keyboard opening and closing.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this.keyboardListener);
        this.backButton.setOnClickListener(new EditActivityClickListener(this, 0));
        this.dateLayout.setOnClickListener(new EditActionListener(this, 0));
        this.dayView.setOnClickListener(new EditActivityClickListener(this, 1));
        this.okButton.setOnClickListener(new EditActionListener(this, 1));
        this.addImageButton.setOnClickListener(new EditActivityClickListener(this, 2));
        this.addTimeButton.setOnClickListener(new EditActionListener(this, 2));
        this.deleteButton.setOnClickListener(new EditActivityClickListener(this, 3));
    }


}

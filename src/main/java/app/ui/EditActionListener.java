/*
 * One click listener serves three edit-screen buttons, chosen by the action code set at
 * construction: 0 opens the date picker, 1 saves the note, and any other value inserts the current
 * time at the cursor. For new notes, saving checks a free limit of ten cached notes and whether
 * the chosen day is today. It sends users to login or to the VIP purchase screen when a check
 * fails. An allowed save starts a SaveNoteTask on an IO thread and finishes the activity at once,
 * so the picture copy and note write complete after finish() was called.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import cn.soldalia.cons.LoginSession;
import cn.soldalia.cons.WeekConstant;
import cn.soldalia.dao.GoodNoteCache;
import cn.soldalia.util.EventHelper;
import cn.soldalia.util.GoodToaster;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ThreadUtils;

import cn.soldalia.activity.GoodBuyVipActivity;
import cn.soldalia.activity.GoodEditActivity;
import cn.soldalia.activity.GoodLoginActivity;
import cn.soldalia.dialog.SelectDateDialog;
import cn.soldalia.notes.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class EditActionListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: only 0 and 1 are special, so 2 or any other number inserts
     * the time.
     */
    public final int action;
    public final GoodEditActivity activity;

    public EditActionListener(GoodEditActivity goodEditActivity, int action) {
        this.action = action;
        this.activity = goodEditActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        GoodEditActivity this_addSelectDateAction = this.activity;
        switch (action) {
            case 0: {
                SelectDateDialog selectDateDialog = new SelectDateDialog(this_addSelectDateAction);
                // The callback writes the picked date back into this activity's calendar and
                // refreshes its date views.
                DateSelectedCallback callback = new DateSelectedCallback(this_addSelectDateAction);
                selectDateDialog.onDateSelectedListener = callback;
                selectDateDialog.show();
                // Posting to the edit field's queue runs the KeyboardRunnable after the current
                // click finishes. With action 1 it hides the soft keyboard instead of showing it.
                this_addSelectDateAction.contentEdit.post(new KeyboardRunnable(this_addSelectDateAction, 1));
                return;
            }
            case 1:
                // Text or at least one picture is enough. A note with neither gets the empty tip
                // and is not saved.
                if (this_addSelectDateAction.contentEdit.getText().length() > 0 || !this_addSelectDateAction.adapter.paths.isEmpty()) {
                    String text = this_addSelectDateAction.contentEdit.getText().toString();
                    boolean loggedIn = LoginSession.isLogin();
                    boolean isNewNote = this_addSelectDateAction.note == null;
                    // New notes beyond the free limit or on a past day need a login and a VIP account
                    boolean needLogin = false;
                    boolean blocked = false;
                    // A count of 10 or more triggers this check. A guest is marked for login; a
                    // logged-in non-VIP sees a tip, and the VIP screen opens 1500 ms later.
                    if (GoodNoteCache.SharedGoodNoteList.size() >= 10 && isNewNote) {
                        if (!loggedIn) {
                            needLogin = true;
                        } else if (!LoginSession.getLocalUser().isVip()) {
                            GoodToaster.showToast(this_addSelectDateAction.getString(R.string.vip_10_things_tip));
                            Runnable delayed = () -> this_addSelectDateAction.startActivity(new Intent(this_addSelectDateAction, GoodBuyVipActivity.class));
                            ThreadUtils.getMainHandler().postDelayed(delayed, 1500L);
                            blocked = true;
                        }
                    }
                    // This check runs only if the limit check passed, so one click gives at most
                    // one prompt. Any day other than today counts, and here the VIP screen opens
                    // without delay.
                    if (!needLogin && !blocked && !WeekConstant.isToday(this_addSelectDateAction.calendar) && isNewNote) {
                        if (!loggedIn) {
                            needLogin = true;
                        } else if (!LoginSession.getLocalUser().isVip()) {
                            GoodToaster.showToast(R.string.member_only_history_addition);
                            this_addSelectDateAction.startActivity(new Intent(this_addSelectDateAction, GoodBuyVipActivity.class));
                            blocked = true;
                        }
                    }
                    // Login wins over the VIP block, and the soft keyboard is hidden before the
                    // login screen starts.
                    if (needLogin) {
                        GoodToaster.showToast(R.string.login_tip);
                        KeyboardUtils.hideSoftInput(this_addSelectDateAction);
                        this_addSelectDateAction.startActivity(new Intent(this_addSelectDateAction, GoodLoginActivity.class));
                        return;
                    } else if (blocked) {
                        return;
                    } else {
                        // The adapter's own list is passed, not a copy, so SaveNoteTask replaces
                        // its entries in place.
                        ArrayList<String> tempList = this_addSelectDateAction.adapter.paths;
                        SaveNoteTask task = new SaveNoteTask(this_addSelectDateAction, tempList, text);
                        ThreadUtils.executeByIo(task);
                        EventHelper.eventSaveGoods();
                        // The activity finishes right away while the task still runs. The task
                        // keeps the activity and reads its fields in onSuccess.
                        this_addSelectDateAction.finish();
                        return;
                    }
                } else {
                    GoodToaster.showToast(this_addSelectDateAction.getString(R.string.good_empty_tip));
                    return;
                }
            default: {
                // Formats the current time on a 12-hour clock with the China locale's AM/PM
                // marker.
                String time = new SimpleDateFormat("hh:mm a", Locale.CHINA).format(new Date());
                int selectionEnd = this_addSelectDateAction.contentEdit.getSelectionEnd();
                String content = this_addSelectDateAction.contentEdit.getText().toString();
                // Worked example: content "abcd" with the cursor at 2 gives "ab" + time. length
                // then marks the position just after the inserted time.
                String inserted = (selectionEnd > 0 ? content.substring(0, selectionEnd) : "") + time;
                int length = inserted.length();
                // The text after the cursor is added back, so "abcd" becomes "ab" + time + "cd".
                if (selectionEnd < content.length()) {
                    inserted = new StringBuilder(inserted).append(content.substring(selectionEnd)).toString();
                }
                this_addSelectDateAction.contentEdit.setText(inserted);
                // setText moves the caret, so it is placed again right after the inserted time.
                this_addSelectDateAction.contentEdit.setSelection(length);
                return;
            }
        }
    }
}

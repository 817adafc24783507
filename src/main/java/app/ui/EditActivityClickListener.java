/*
 * Handles the edit screen's clicks. Each instance pairs the GoodEditActivity with an actionId
 * fixed at construction, and onClick switches on that id. It can close the screen, pass the click
 * on to the date row, start photo picking after a count and permission check, or move the note to
 * the trash and close. Every id other than 0, 1 and 2 takes the trash path.
 */
package app.ui;

import android.view.View;

import cn.soldalia.activity.GoodEditActivity;
import cn.soldalia.bean.GoodNoteBean;
import cn.soldalia.event.NoteDeleteEvent;
import cn.soldalia.notes.R;
import cn.soldalia.util.GoodToaster;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.PermissionUtils;

import java.util.UUID;

/**
 * Click handler for the edit screen; actionId selects back, date, photo or delete.
 */
public final class EditActivityClickListener implements View.OnClickListener {
    public final int actionId;
    public final GoodEditActivity editActivity;

    @Override
    public final void onClick(View it) {
        GoodEditActivity goodEditActivity = this.editActivity;
        switch (this.actionId) {
            case 0:
                goodEditActivity.finish();
                return;
            case 1:
                // Clicks dateLayout, so the date choice runs through the listener already set on
                // that row.
                goodEditActivity.dateLayout.performClick();
                return;
            case 2:
                // Caps the attachments at two. With 2 items the test gives 2 - 2 = 0 and shows the
                // limit toast; with 1 item it gives 1 and moves on to the permission check.
                if (2 - goodEditActivity.adapter.getItemCount() <= 0) {
                    GoodToaster.showToast(goodEditActivity.getString(R.string.exceeded_two_photos));
                    return;
                } else if (PermissionUtils.isGranted("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    goodEditActivity.pickImages();
                    return;
                } else {
                    // Without all three permissions, the tip layout is shown and a request for the
                    // same three is sent. PickImagesPermissionCallback, attached before request(),
                    // receives the outcome.
                    goodEditActivity.permissionTipLayout.setVisibility(View.VISIBLE);
                    PermissionUtils permissionRequest = PermissionUtils.permission(new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
                    permissionRequest.callback(new PickImagesPermissionCallback(goodEditActivity));
                    permissionRequest.request();
                    return;
                }
            default:
                // The text is taken without trimming, so content made only of spaces counts as
                // non-empty below.
                String editTextTrim = goodEditActivity.contentEdit.getText().toString();
                // Move the note to the trash, creating it first if it was never saved
                if (goodEditActivity.note != null || !goodEditActivity.adapter.paths.isEmpty() || !editTextTrim.isEmpty()) {
                    if (goodEditActivity.note == null) {
                        goodEditActivity.note = new GoodNoteBean();
                        // The id is a random UUID with its four dashes replaced, which gives 36
                        // characters with underscores where the dashes were.
                        String uuid = UUID.randomUUID().toString();
                        goodEditActivity.note.setNoteId(uuid.replace("-", "_"));
                        goodEditActivity.note.setContent(editTextTrim);
                        goodEditActivity.note.setDate(goodEditActivity.calendar.getTime().getTime());
                        goodEditActivity.note.setPictures(goodEditActivity.adapter.paths);
                    }
                    // Sets the trash flag and delete time, then saves before posting, so the
                    // NoteDeleteEvent carries the id of a stored note.
                    goodEditActivity.note.setTrash(1);
                    goodEditActivity.note.setDelete_date(System.currentTimeMillis());
                    goodEditActivity.note.save();
                    BusUtils.post("EVENT_DELETE_GOOD_NOTE", new NoteDeleteEvent(goodEditActivity.note.getNoteId()));
                }
                // Reached on both paths, so a blank note that was never saved is simply dropped by
                // closing.
                goodEditActivity.finish();
                return;
        }
    }

    public EditActivityClickListener(GoodEditActivity editActivity, int actionId) {
        this.actionId = actionId;
        this.editActivity = editActivity;
    }
}

package app.ui;

import android.view.View;

import cn.soldalia.activity.GoodEditActivity;
import cn.soldalia.bean.GoodNoteBean;
import cn.soldalia.event.NoteDeleteEvent;
import cn.soldalia.notes.R;
import com.blankj.utilcode.util.m_2;
import intrinsics.KotlinIntrinsics;
import text.StringExtensions;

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
                int i = GoodEditActivity.ZERO_OFFSET;
                goodEditActivity.finish();
                return;
            case 1:
                // Forwards to the date row's own click handler, so both taps behave the same.
                goodEditActivity.dateLayout.performClick();
                return;
            case 2:
                int offset = GoodEditActivity.ZERO_OFFSET;
                // Caps photos at two. With 2 items, 2 - 2 = 0 and the tap is rejected; with 1
                // item, 1 > 0 and it goes on.
                if (2 - goodEditActivity.adapter.getItemCount() <= 0) {
                    kotlinx.coroutines.internal.m_2.M(goodEditActivity.getString(R.string.exceeded_two_photos));
                    return;
                } else if (m_2.c("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    goodEditActivity.pickImages();
                    return;
                } else {
                    // The tip is shown before the request starts and is not hidden in this branch.
                    goodEditActivity.permissionTipLayout.setVisibility(View.VISIBLE);
                    m_2 permissionRequest = new m_2(new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
                    permissionRequest.b = new StoragePermissionCallback2(goodEditActivity);
                    permissionRequest.e();
                    return;
                }
            default:
                String editTextTrim = goodEditActivity.contentEdit.getText().toString();
                // Move the note to the trash, creating it first if it was never saved
                if (goodEditActivity.note != null || !goodEditActivity.adapter.pictures.isEmpty() || !editTextTrim.isEmpty()) {
                    if (goodEditActivity.note == null) {
                        goodEditActivity.note = new GoodNoteBean();
                        // A fresh random UUID gives the new note its id.
                        String uuid = UUID.randomUUID().toString();
                        KotlinIntrinsics.checkNotNullExpressionValue("uuid.toString()", uuid);
                        goodEditActivity.note.setNoteId(StringExtensions.replace(uuid, "-", "_"));
                        goodEditActivity.note.setContent(editTextTrim);
                        goodEditActivity.note.setDate(goodEditActivity.calendar.getTime().getTime());
                        goodEditActivity.note.setPictures(goodEditActivity.adapter.pictures);
                    }
                    goodEditActivity.note.setTrash(1);
                    goodEditActivity.note.setDelete_date(System.currentTimeMillis());
                    goodEditActivity.note.save();
                    // Posted after save(), and for a new note after its id has been set just
                    // above.
                    com.blankj.utilcode.util.f_2.e("EVENT_DELETE_GOOD_NOTE", new NoteDeleteEvent(goodEditActivity.note.getNoteId()));
                }
                goodEditActivity.finish();
                return;
        }
    }

    public EditActivityClickListener(GoodEditActivity editActivity, int actionId) {
        this.actionId = actionId;
        this.editActivity = editActivity;
    }
}

/*
 * Walks the picture paths in order and copies each one outside the note picture folder into that
 * folder, replacing the entry in the adapter's list with the copy's path. Content URIs are
 * streamed through the content resolver, and plain file paths go through FileUtils.copy. Back on
 * the main thread, onSuccess creates a note when the activity has none, or updates and saves the
 * existing one. It then posts an add or update event carrying the note id. The list is shared with
 * the adapter and rewritten by index, so its size and order must not change while the task runs.
 */
package app.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.UriUtils;

import cn.soldalia.dao.GoodNoteDao;

import cn.soldalia.SoldaLiaApplication;
import cn.soldalia.activity.GoodEditActivity;
import cn.soldalia.event.NoteUpdateEvent;
import cn.soldalia.event.RefreshNewEvent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Background task that copies picked pictures into the app's picture directory. Then onSuccess() creates
 * or updates the note.
 */
public final class SaveNoteTask extends ThreadUtils.SimpleTask<String> {
    public final GoodEditActivity activity;
    /**
     * When built from EditActionListener this is the same object as activity.adapter.paths, so
     * each set() on the adapter list changes what this loop reads.
     */
    public final List pictures;
    public final String content;

    public SaveNoteTask(GoodEditActivity goodEditActivity, ArrayList list, String text) {
        this.activity = goodEditActivity;
        this.pictures = list;
        this.content = text;
    }

    @Override // com.blankj.utilcode.util.ThreadUtils.SimpleTask
    public final String doInBackground() throws IOException {
        // The size is read again on every pass, and the loop ends when index reaches it. An empty
        // list returns at once, and onSuccess ignores the returned empty string.
        int index = 0;
        while (true) {
            List list = this.pictures;
            if (index >= list.size()) {
                return "";
            }
            String path = (String) list.get(index);
            // Copy pictures that are not yet in the app's picture folder into it
            if (!path.startsWith(dramero.github.io.baselib.utils.FileUtils.getNoteImageDir()) && !TextUtils.isEmpty(path)) {
                if (path.startsWith("content://")) {
                    Uri uri = Uri.parse(path);
                    // The URI is turned into a file only to take its name. The bytes are read
                    // through the content resolver.
                    String fileName = UriUtils.uri2File(uri).getName();
                    // The copy is named folder + separator + current millis + original name, for
                    // example "<millis>photo.jpg", so two picks with the same name get distinct
                    // files unless they land in the same millisecond.
                    String filePath = dramero.github.io.baselib.utils.FileUtils.getNoteImageDir() + File.separator + System.currentTimeMillis() + fileName;
                    File file = new File(filePath);
                    Context appContext = SoldaLiaApplication.appContext;
                    boolean isCopy = false;
                    // Both streams close on every path, an IO error included.
                    try (InputStream inputStream = appContext.getContentResolver().openInputStream(uri)) {
                        // A null stream creates no file and leaves the entry as the content URI.
                        if (inputStream != null) {
                            file.createNewFile();
                            try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
                                // Copies in 1024-byte chunks until read returns -1 at end of
                                // stream. Each write uses only the bytes actually read.
                                byte[] buffer = new byte[1024];
                                while (true) {
                                    int read = inputStream.read(buffer);
                                    if (read == -1) {
                                        break;
                                    }
                                    out.write(buffer, 0, read);
                                }
                                out.flush();
                            }
                            // Reached only when the output stream closed without an exception. An
                            // IOException ends doInBackground, so later entries are left uncopied.
                            isCopy = true;
                        }
                    }
                    if (isCopy) {
                        // Replacing by index keeps the pictures in the order they were picked.
                        this.activity.adapter.paths.set(index, filePath);
                    }
                } else {
                    File source = new File(path);
                    if (source.exists()) {
                        String dPath = dramero.github.io.baselib.utils.FileUtils.getNoteImageDir() + File.separator + System.currentTimeMillis() + source.getName();
                        File dest = new File(dPath);
                        // FileUtils.copy handles directories and files. The entry is replaced
                        // only on a reported success, and a missing source stays unchanged.
                        if (FileUtils.copy(source, dest)) {
                            this.activity.adapter.paths.set(index, dPath);
                        }
                    }
                }
            }
            index++;
        }
    }

    @Override // com.blankj.utilcode.util.ThreadUtils.SimpleTask
    public final void onSuccess(String result) {
        GoodEditActivity goodEditActivity = this.activity;
        boolean isNewNote = true;
        if (goodEditActivity.note == null) {
            // A null note means a new one is being created. Its date is the calendar's epoch
            // milliseconds, and it takes the adapter's rewritten path list.
            goodEditActivity.note = GoodNoteDao.createNote(this.content, goodEditActivity.calendar.getTime().getTime(), goodEditActivity.adapter.paths);
        } else {
            isNewNote = false;
            goodEditActivity.note.setContent(this.content);
            goodEditActivity.note.setDate(goodEditActivity.calendar.getTime().getTime());
            goodEditActivity.note.setPictures(goodEditActivity.adapter.paths);
            // The update path stores content, date and pictures, then persists them with an
            // explicit save().
            goodEditActivity.note.save();
        }
        if (isNewNote) {
            // The local isNewNote picks the event. The event itself carries the activity's own
            // isNewNote field, which is a separate value.
            BusUtils.post("EVENT_ADD_NEWEST_NOTE", new RefreshNewEvent(goodEditActivity.note.getNoteId(), goodEditActivity.isNewNote));
        } else {
            // Edits post EVENT_UPDATE_GOOD_NOTE with the note id and null as the second argument.
            BusUtils.post("EVENT_UPDATE_GOOD_NOTE", new NoteUpdateEvent(goodEditActivity.note.getNoteId(), null));
        }
    }
}

package app.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.common.AppUtils;

import cn.soldalia.SoldaLiaApplication;
import cn.soldalia.activity.GoodEditActivity;
import cn.soldalia.bean.GoodNoteBean;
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
 * Background task that copies picked pictures into the app's picture directory. Then c() creates
 * or updates the note.
 */
public final class SaveNoteTask extends com.blankj.utilcode.util.s_2.b_2 {
    public final GoodEditActivity activity;
    public final List pictures;
    public final String content;

    public SaveNoteTask(GoodEditActivity goodEditActivity, ArrayList list, String text) {
        this.activity = goodEditActivity;
        this.pictures = list;
        this.content = text;
    }

    @Override // com.blankj.utilcode.util.s_2.b_2
    public final String a() throws IOException {
        int index = 0;
        while (true) {
            List list = this.pictures;
            if (index >= list.size()) {
                return "";
            }
            String path = (String) list.get(index);
            // Copy pictures that are not yet in the app's picture folder into it
            if (!path.startsWith(AppUtils.getPictureDir()) && !TextUtils.isEmpty(path)) {
                if (path.startsWith("content://")) {
                    Uri uri = Uri.parse(path);
                    String fileName = com.blankj.utilcode.util.v_2.c(uri).getName();
                    // A millisecond prefix keeps copies with the same name apart, e.g.
                    // "<dir>/1700000000000photo.jpg".
                    String filePath = AppUtils.getPictureDir() + File.separator + System.currentTimeMillis() + fileName;
                    File file = new File(filePath);
                    Context appContext = SoldaLiaApplication.appContext;
                    InputStream inputStream = SoldaLiaApplication.Companion.getAppContext().getContentResolver().openInputStream(uri);
                    boolean isCopy = false;
                    if (inputStream != null) {
                        file.createNewFile();
                        OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
                        // Copies in 1024-byte chunks and writes only the count actually read.
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            out.write(buffer, 0, read);
                        }
                        out.flush();
                        out.close();
                        inputStream.close();
                        isCopy = true;
                    }
                    if (isCopy) {
                        this.activity.adapter.pictures.set(index, filePath);
                    }
                } else {
                    File source = new File(path);
                    if (source.exists()) {
                        String dPath = AppUtils.getPictureDir() + File.separator + System.currentTimeMillis() + source.getName();
                        File dest = new File(dPath);
                        int ignored = com.blankj.utilcode.util.g_2.a;
                        // Directories and files use different copy helpers. The entry is replaced
                        // only on a reported success, and a missing source stays unchanged.
                        if (source.isDirectory() ? com.blankj.utilcode.util.g_2.a(source, dest, false)
                                : com.blankj.utilcode.util.g_2.b(source, dest, false)) {
                            this.activity.adapter.pictures.set(index, dPath);
                        }
                    }
                }
            }
            index++;
        }
    }

    @Override // com.blankj.utilcode.util.s_2.b_2
    public final void c(Object result) {
        String path = (String) result;
        GoodEditActivity goodEditActivity = this.activity;
        boolean isNewNote = true;
        if (goodEditActivity.note == null) {
            // A new note is created with the calendar's millis. An existing note is updated field
            // by field and saved explicitly.
            goodEditActivity.note = AppUtils.createNote(goodEditActivity.calendar.getTime().getTime(), this.content, goodEditActivity.adapter.pictures);
        } else {
            isNewNote = false;
            goodEditActivity.note.setContent(this.content);
            goodEditActivity.note.setDate(goodEditActivity.calendar.getTime().getTime());
            goodEditActivity.note.setPictures(goodEditActivity.adapter.pictures);
            GoodNoteBean noteBean = goodEditActivity.note;
            noteBean.save();
        }
        // New notes post EVENT_ADD_NEWEST_NOTE and edits post EVENT_UPDATE_GOOD_NOTE, both keyed
        // by note id.
        if (isNewNote) {
            com.blankj.utilcode.util.f_2.e("EVENT_ADD_NEWEST_NOTE", new RefreshNewEvent(goodEditActivity.note.getNoteId(), goodEditActivity.isNewNote));
        } else {
            com.blankj.utilcode.util.f_2.e("EVENT_UPDATE_GOOD_NOTE", new NoteUpdateEvent(goodEditActivity.note.getNoteId(), null));
        }
    }
}

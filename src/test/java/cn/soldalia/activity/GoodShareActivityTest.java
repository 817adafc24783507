/*
 * Tests GoodShareActivity with a note passed in the intent under "INTENT_SHARED_NOTE". For saving,
 * a Gallery provider registered under the MediaStore authority captures the bytes written to each
 * inserted row. The test waits for the activity to finish, then checks the temp file and that the
 * gallery picture matches the card's full size. For sharing, it waits for pendingShare and checks
 * that a chooser wraps an ACTION_SEND carrying the picture's URI.
 */
package cn.soldalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ScrollView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.soldalia.bean.GoodNoteBean;
import cn.soldalia.notes.R;

@RunWith(RobolectricTestRunner.class)
public class GoodShareActivityTest {

    private GoodShareActivity open() {
        GoodNoteBean note = new GoodNoteBean();
        note.setNoteId("n1");
        // Two lines of text, so the card's content has more than one line to measure.
        note.setContent("Sunshine after the rain\nand a warm cup of tea");
        note.setDate(System.currentTimeMillis());
        note.setPictures(Collections.emptyList());
        // The note travels as a Serializable extra under the key the activity reads.
        Intent intent = new Intent().putExtra("INTENT_SHARED_NOTE", note);
        return Robolectric.buildActivity(GoodShareActivity.class, intent).setup().get();
    }

    /** The picture is written on the IO dispatcher and handed back on the main looper. */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms (about 5 s). This helper asserts nothing; each caller checks
        // the outcome itself.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void savedPictureHasTheNoteSize() throws Exception {
        // The list is static, so pictures from an earlier test are dropped first.
        Gallery.pictures.clear();
        // Binds Gallery to the MediaStore authority, so the activity's inserts reach it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        GoodShareActivity share = open();
        share.findViewById(R.id.saveImageLayout).performClick();
        waitFor(share::isFinishing);
        assertTrue(share.isFinishing());
        // The activity also leaves a copy in this temp file under its external "share_picture"
        // directory.
        File saved = new File(share.getExternalFilesDir("share_picture"), ".temp/share_long_picture.jpg");

        ScrollView card = share.shareLongPictureView.captureScrollView;
        assertTrue(saved.length() > 0);
        assertEquals(1, Gallery.pictures.size());
        byte[] bytes = Gallery.pictures.get(0).toByteArray();
        Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The width must match the ScrollView, and the height must match its child, which is the
        // whole scrolled content rather than the visible part.
        assertEquals(card.getWidth(), picture.getWidth());
        assertEquals(card.getChildAt(0).getHeight(), picture.getHeight());
    }

    /**
     * The system gallery (Robolectric's own media provider takes no "image/*" rows): keeps the
     * bytes of each picture saved to it.
     */
    public static class Gallery extends ContentProvider {
        /**
         * One buffer per inserted picture, in insert order.
         */
        static final List<ByteArrayOutputStream> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row's id is the count before adding, so the first picture gets id 0 and the
            // second id 1.
            Uri picture = ContentUris.withAppendedId(uri, pictures.size());
            pictures.add(new ByteArrayOutputStream());
            // Registering the buffer makes an output stream opened on this URI write into it,
            // which is how the saved bytes are captured.
            shadowOf(getContext().getContentResolver()).registerOutputStream(picture, pictures.get(pictures.size() - 1));
            return picture;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Claims one row changed without storing anything; only the picture bytes matter to
            // the test.
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void shareHandsThePictureToTheShareSheet() throws Exception {
        GoodShareActivity share = open();
        share.findViewById(R.id.shareLayout).performClick();
        // The share is pending once the picture is written and the chooser has been started.
        waitFor(() -> share.pendingShare);

        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The picture is handed to the share sheet as a URI under the app's own authority, which
        // the next lines check.
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("cn.soldalia.notes.utilcode.fileprovider", uri.getAuthority());
        // pendingShare remains set after the chooser starts.
        assertTrue(share.pendingShare);
    }
}

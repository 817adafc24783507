package cn.soldalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ScrollView;

import java.io.File;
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
        note.setContent("Sunshine after the rain\nand a warm cup of tea");
        note.setDate(System.currentTimeMillis());
        note.setPictures(Collections.emptyList());
        Intent intent = new Intent().putExtra("INTENT_SHARED_NOTE", note);
        return Robolectric.buildActivity(GoodShareActivity.class, intent).setup().get();
    }

    /** The picture is written on the IO dispatcher and handed back on the main looper. */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void savedPictureHasTheNoteSize() throws Exception {
        GoodShareActivity share = open();
        share.findViewById(R.id.saveImageLayout).performClick();
        waitFor(share::isFinishing);
        File saved = new File(share.getExternalFilesDir("share_picture"), ".temp/share_long_picture.jpg");

        ScrollView card = share.shareLongPictureView.captureScrollView;
        Bitmap picture = share.shareLongPictureView.getBitmapAll();
        assertTrue(saved.length() > 0);
        assertEquals(card.getWidth(), picture.getWidth());
        assertEquals(card.getChildAt(0).getHeight(), picture.getHeight());
        assertTrue(share.isFinishing());
    }

    @Test
    public void shareHandsThePictureToTheShareSheet() throws Exception {
        GoodShareActivity share = open();
        share.findViewById(R.id.shareLayout).performClick();
        waitFor(() -> share.pendingShare);

        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("cn.soldalia.notes.utilcode.fileprovider", uri.getAuthority());
        assertTrue(share.pendingShare);
    }
}

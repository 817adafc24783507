/*
 * Takes the file path of a captured long picture, decodes it into a Bitmap and saves it to the
 * album as JPEG. It then posts a toast event and finishes the share screen.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.soldalia.ext.IntExtKt;

import cn.soldalia.activity.GoodShareActivity;
import cn.soldalia.event.ShowToastEvent;
import cn.soldalia.notes.R;

public final class SaveImageCallback extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    public final GoodShareActivity activity;

    public SaveImageCallback(GoodShareActivity goodShareActivity) {
        super(1);
        this.activity = goodShareActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final kotlin.Unit invoke(String it) {
        // decodeFile gives null for a missing or undecodable file. In that case nothing is written
        // and the screen stays open.
        Bitmap bitmap = BitmapFactory.decodeFile(it);
        if (bitmap != null) {
            com.blankj.utilcode.util.ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG);
            // The success event and finish() run only when there was a picture to save.
            com.blankj.utilcode.util.BusUtils.post("EVENT_SHOW_TOAST", new ShowToastEvent(IntExtKt.res2Str(R.string.save_success_check_gallery)));
            this.activity.finish();
        }
        return kotlin.Unit.INSTANCE;
    }
}

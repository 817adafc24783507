package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.common.AppUtils;

import cn.soldalia.activity.GoodShareActivity;
import cn.soldalia.event.ShowToastEvent;
import cn.soldalia.notes.R;

/**
 * Receives the captured image path and saves it as JPEG when it decodes.
 */
public final class SaveImageCallback extends m6.k_2 implements l6.l_2 {
    public final GoodShareActivity activity;

    public SaveImageCallback(GoodShareActivity goodShareActivity) {
        super(1);
        this.activity = goodShareActivity;
    }

    @Override // l6.l_2
    public final Object invoke(Object obj) {
        String it = (String) obj;
        Bitmap bitmap = BitmapFactory.decodeFile(it);
        if (bitmap != null) {
            com.blankj.utilcode.util.i_2.a(bitmap, Bitmap.CompressFormat.JPEG);
        }
        // The success event and finish() run even when decoding returned null.
        com.blankj.utilcode.util.f_2.e("EVENT_SHOW_TOAST", new ShowToastEvent(AppUtils.getString(R.string.save_success_check_gallery)));
        this.activity.finish();
        return a6.k_2.a;
    }
}

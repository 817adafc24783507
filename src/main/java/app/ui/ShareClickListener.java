/*
 * Click listener for two share-screen buttons, chosen by the action code. 0 captures the long
 * picture view and passes the result to SaveImageCallback, which saves it to the album and closes
 * the screen. Any other value just finishes the activity.
 */
package app.ui;

import android.view.View;

import cn.soldalia.activity.GoodShareActivity;
import cn.soldalia.widget.LongPictureView;

public final class ShareClickListener implements View.OnClickListener {
    public final int action;
    public final GoodShareActivity activity;

    public ShareClickListener(GoodShareActivity goodShareActivity, int action) {
        this.action = action;
        this.activity = goodShareActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        switch (action) {
            case 0: {
                LongPictureView longPictureView = activity.shareLongPictureView;
                longPictureView.captureLongPicture(new SaveImageCallback(activity));
                return;
            }
            default: {
                activity.finish();
                return;
            }
        }
    }
}

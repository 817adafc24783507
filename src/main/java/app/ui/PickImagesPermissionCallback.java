/*
 * Handles the result of the storage permission request on the edit screen. Both outcomes hide the
 * permission tip. Then a grant opens the picture picker, and a denial shows a toast asking for
 * storage permission.
 */
package app.ui;

import android.view.View;

import cn.soldalia.activity.GoodEditActivity;
import cn.soldalia.notes.R;

public final class PickImagesPermissionCallback implements com.blankj.utilcode.util.PermissionUtils.SimpleCallback {
    public final GoodEditActivity activity;

    public PickImagesPermissionCallback(GoodEditActivity goodEditActivity) {
        this.activity = goodEditActivity;
    }

    @Override // com.blankj.utilcode.util.PermissionUtils.SimpleCallback
    public final void onDenied() {
        GoodEditActivity goodEditActivity = this.activity;
        // The tip is hidden whether permission is granted or denied.
        goodEditActivity.permissionTipLayout.setVisibility(View.GONE);
        // A denial never opens the picker. The toast text comes from the activity's string
        // resources.
        cn.soldalia.util.GoodToaster.showToast(goodEditActivity.getString(R.string.request_storage_permission));
    }

    @Override // com.blankj.utilcode.util.PermissionUtils.SimpleCallback
    public final void onGranted() {
        GoodEditActivity goodEditActivity = this.activity;
        goodEditActivity.permissionTipLayout.setVisibility(View.GONE);
        // The picker opens only after the tip layout is hidden, so the tip does not stay over the
        // picker.
        goodEditActivity.pickImages();
    }
}

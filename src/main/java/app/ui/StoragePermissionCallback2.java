package app.ui;

import cn.soldalia.activity.GoodEditActivity;
import cn.soldalia.notes.R;

/**
 * Handles the result of the storage permission request on the edit screen.
 */
public final class StoragePermissionCallback2 implements com.blankj.utilcode.util.PermissionUtils.SimpleCallback {
    public final GoodEditActivity activity;

    public StoragePermissionCallback2(GoodEditActivity goodEditActivity) {
        this.activity = goodEditActivity;
    }

    @Override // com.blankj.utilcode.util.PermissionUtils.SimpleCallback
    public final void onDenied() {
        GoodEditActivity goodEditActivity = this.activity;
        // 8 is View.GONE. The tip is hidden whether permission is granted or denied.
        goodEditActivity.permissionTipLayout.setVisibility(8);
        cn.soldalia.util.GoodToaster.showToast(goodEditActivity.getString(R.string.request_storage_permission));
    }

    @Override // com.blankj.utilcode.util.PermissionUtils.SimpleCallback
    public final void onGranted() {
        GoodEditActivity goodEditActivity = this.activity;
        goodEditActivity.permissionTipLayout.setVisibility(8);
        // The image picker opens only after permission is granted.
        goodEditActivity.pickImages();
    }
}

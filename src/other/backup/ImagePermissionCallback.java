/*
 * Opens the backup picker on the given SyncFragment once PermissionUtils reports the permission
 * granted; on denial it passes a fixed message to m_2.M instead.
 */
package backup;

import com.blankj.utilcode.util.PermissionUtils;

import kotlinx.coroutines.internal.m_2;

public final class ImagePermissionCallback implements PermissionUtils.SimpleCallback {
    public final SyncFragment fragment;

    public ImagePermissionCallback(SyncFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        fragment.openBackupPicker();
    }

    @Override
    public void onDenied() {
        m_2.M("请授予存储权限，才可以添加图片哦~");
    }
}

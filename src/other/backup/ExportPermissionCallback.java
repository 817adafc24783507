/*
 * Starts a backup export on the given SyncFragment once PermissionUtils reports the permission
 * granted; on denial it passes a fixed message to m_2.M instead.
 */
package backup;

import com.blankj.utilcode.util.PermissionUtils;

import kotlinx.coroutines.internal.m_2;

public final class ExportPermissionCallback implements PermissionUtils.SimpleCallback {
    public final SyncFragment fragment;

    public ExportPermissionCallback(SyncFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        fragment.startExport();
    }

    @Override
    public void onDenied() {
        m_2.M("请授予存储权限，才可以导出备份哦~");
    }
}

/*
 * Shares the backup folder kept in LanleNo through the system share chooser when invoked, using
 * the activity it was built with. If that folder is null or does not exist, it calls m_2.K with
 * the export_success string instead.
 */
package backup;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import app.lanleno.LanleNo;

import cn.soldalia.notes.R;

import java.io.File;

import core.Unit;
import functions.UnitCallback;
import kotlinx.coroutines.internal.m_2;
import org.jetbrains.annotations.Nullable;
import runtime.Lambda;

public final class ShareBackupAction extends Lambda implements UnitCallback {

    public final SyncFragment fragment;
    public final FragmentActivity activity;

    public ShareBackupAction(SyncFragment fragment, FragmentActivity activity) {
        super(0);
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    @Nullable
    public Object invoke() {
        FragmentActivity fragmentActivity = activity;
        fragment.getClass();
        // A null activity skips both branches, and the method just returns Unit.
        if (fragmentActivity != null) {
            LanleNo lanleNo = LanleNo.instance;
            lanleNo.getClass();
            File file = LanleNo.backupFolder;

            // The null and existence checks keep getUriForFile from being called on a missing
            // folder; that call also throws IllegalArgumentException if the folder is not under a
            // path configured for the provider authority.
            if (file == null || !file.exists()) {
                m_2.K(R.string.export_success);
            } else {
                // 获取文件Uri
                Uri uriForFile = FileProvider.getUriForFile(fragmentActivity, "cn.soldalia.notes.provider", file);
                // 创建分享意图
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("application/zip");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uriForFile);
                // This flag lets the app picked in the chooser read the content URI produced by
                // FileProvider.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


                // createChooser shows the app list every time, titled with the export_share_action
                // string.
                fragmentActivity.startActivity(Intent.createChooser(shareIntent, fragmentActivity.getString(R.string.export_share_action)));
            }
        }

        return Unit.INSTANCE;
    }
}

package backup;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import cn.soldalia.dialog.ExportSuccessDialog;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;

import core.Unit;
import functions.ValueCallback;
import runtime.Lambda;

/**
 * Called with the exported file, or null. Null closes the progress HUD and shows the success
 * dialog; a file starts a save-location picker while the sheet is still open.
 */
public final class ExportFileCallback extends Lambda implements ValueCallback {

    public final SyncFragment fragment;
    public ExportFileCallback(SyncFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object o) {
        File file = (File) o;
        SyncFragment syncFragment = fragment;
        if (file == null) {
            KProgressHUD kProgressHUD = syncFragment.progressHud;
            if (kProgressHUD != null) {
                kProgressHUD.a();
            }

            FragmentActivity activity = syncFragment.getActivity();
            // A null activity means the fragment is detached, so no dialog is shown.
            if (activity != null) {
                syncFragment.dismiss();
                ExportSuccessDialog exportSuccessDialog = new ExportSuccessDialog(activity);
                // 分享
                exportSuccessDialog.onActionCallback = new ShareBackupAction(syncFragment, activity);
                exportSuccessDialog.show();
            }
        } else if (syncFragment.isAdded()) {

            syncFragment.getClass();
            // Let the user choose where to save the backup file
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("application/zip");
            // The exported file's name is offered as the default name in the picker.
            intent.putExtra(Intent.EXTRA_TITLE, file.getName());
            // Must be set before the picker starts, because only request code 1 comes back and the
            // file to copy is taken from this field.
            syncFragment.pendingFile = file;
            syncFragment.startActivityForResult(intent, 1);
        } else {
            // The sheet was closed meanwhile: no picker can be opened from it.
            KProgressHUD kProgressHUD = syncFragment.progressHud;
            if (kProgressHUD != null) {
                kProgressHUD.a();
            }
        }

        return Unit.INSTANCE;
    }
}

/*
 * Shows the backup bottom sheet with export and import rows, each wired to a click listener built
 * with this fragment. startExport opens a progress HUD, cancels any export still running under the
 * static LanleNo.scope and launches an ExportBackupCoroutine. That coroutine holds an
 * ExportFileCallback, which reads progressHud and writes pendingFile on this fragment.
 * openBackupPicker opens the system document picker with request code 153 on API 29 and up; on
 * older versions it dismisses this sheet and shows BackupListFragment. onDestroy cancels every job
 * held in jobs and clears pendingFile.
 */
package backup;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import cn.soldalia.notes.R;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.util.ArrayList;

import app.lanleno.ExportBackupCoroutine;
import app.lanleno.LanleNo;
import app.skin2.SkinManager;
import app.ui.AppHelpers;
import app.ui.ClickHandler;
import app.ui.MultiClickListener;
import core.AppUtils;
import coroutines.Job;
import coroutines.LaunchedJob;
import coroutines.MainDispatcher;
import coroutines.ViewScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import runtime.KotlinIntrinsics;

public final class SyncFragment extends BottomSheetDialogFragment {

    /**
     * A raw list of jobs that onDestroy cancels; each element is cast to Job there.
     */
    public final ArrayList jobs = new ArrayList();
    /**
     * Set by ExportFileCallback just before it starts the save-location picker with request code
     * 1, and cleared in onDestroy.
     */
    public File pendingFile;
    /**
     * The HUD for the current export; ExportFileCallback calls a() on it, so it is assigned before
     * the export is launched.
     */
    public KProgressHUD progressHud;

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        KotlinIntrinsics.checkParameterNotNull("inflater", inflater);
        View inflate = inflater.inflate(R.layout.fragment_good_sync, container, false);
        KotlinIntrinsics.checkExpressionNotNull("inflater.inflate(R.layou…d_sync, container, false)", inflate);
        // rootView is set before the lookups below, which read it.
        this.rootView = inflate;

        View findViewById = inflate.findViewById(R.id.headerView);
        KotlinIntrinsics.checkExpressionNotNull("rootView.findViewById(R.id.headerView)", findViewById);
        this.headerView = (TextView) findViewById;

        View findViewById2 = rootView.findViewById(R.id.exportTextView);
        KotlinIntrinsics.checkExpressionNotNull("rootView.findViewById(R.id.exportTextView)", findViewById2);
        this.exportTextView = (TextView) findViewById2;

        View findViewById3 = rootView.findViewById(R.id.importTextView);
        KotlinIntrinsics.checkExpressionNotNull("rootView.findViewById(R.id.importTextView)", findViewById3);
        this.importTextView = (TextView) findViewById3;

        View findViewById4 = rootView.findViewById(R.id.exportLayout);
        KotlinIntrinsics.checkExpressionNotNull("rootView.findViewById(R.id.exportLayout)", findViewById4);
        this.exportLayout = findViewById4;

        View findViewById5 = rootView.findViewById(R.id.importLayout);
        KotlinIntrinsics.checkExpressionNotNull("rootView.findViewById(R.id.importLayout)", findViewById5);
        this.importLayout = findViewById5;
        View view = rootView;

        if (view == null) {
            KotlinIntrinsics.throwUninitializedProperty("rootView");
            throw null;
        }

        // The background and all three text colors are looked up from the current skin by key.
        view.setBackground(SkinManager.getInstance().getDrawable("skin_bg_setting"));
        TextView textView = this.headerView;
        if (textView == null) {
            KotlinIntrinsics.throwUninitializedProperty("headerView");
            throw null;
        }
        AppHelpers.setTextColorFromKey("skin_title_color", textView);
        TextView textView2 = this.importTextView;
        if (textView2 == null) {
            KotlinIntrinsics.throwUninitializedProperty("importTextView");
            throw null;
        }
        AppHelpers.setTextColorFromKey("skin_title_color", textView2);
        TextView textView3 = this.exportTextView;
        if (textView3 == null) {
            KotlinIntrinsics.throwUninitializedProperty("exportTextView");
            throw null;
        }
        AppHelpers.setTextColorFromKey("skin_title_color", textView3);
        View view2 = this.exportLayout;
        if (view2 == null) {
            KotlinIntrinsics.throwUninitializedProperty("exportLayout");
            throw null;
        }
        // Export and import rows get different listener classes, each built with this fragment and
        // an int argument.
        view2.setOnClickListener(new ClickHandler(this, 16));
        View view3 = this.importLayout;
        if (view3 == null) {
            KotlinIntrinsics.throwUninitializedProperty("importLayout");
            throw null;
        }
        view3.setOnClickListener(new MultiClickListener(this, 12));
        View view4 = this.rootView;
        if (view4 != null) {
            return view4;
        }
        KotlinIntrinsics.throwUninitializedProperty("rootView");
        throw null;
    }

    /**
     * View fields filled only in onCreateView; each read there checks for null and throws an
     * uninitialized-property error.
     */
    public View rootView;
    public TextView headerView;
    public TextView exportTextView;
    public TextView importTextView;
    public View exportLayout;
    public View importLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL, themed with AppBottomSheet.
        setStyle(0, R.style.AppBottomSheet);
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first; then each job in jobs is canceled with a null cause.
        super.onDestroy();
        for (Object job : jobs) {
            ((Job) job).cancel(null);
        }

        // Clearing pendingFile drops the reference to the file handed over by ExportFileCallback.
        pendingFile = null;
    }

    public void openBackupPicker() {
        // SDK_INT is checked at run time, so the same build takes the picker path on API 29 and
        // newer devices and the list path on older ones.
        if (Build.VERSION.SDK_INT >= 29) {
            // Open the document picker in the backup folder under Documents
            String initialUriString = "content://com.android.externalstorage.documents/document/primary:Documents%2fSoldaLia";
            Uri uri = Uri.parse(initialUriString);
            KotlinIntrinsics.checkExpressionNotNull("parse(\"content://com.and…Documents%2fSoldaLia\")", uri);

            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            // EXTRA_INITIAL_URI is only a hint; the picker may open elsewhere if that location is
            // not available.
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
            startActivityForResult(intent, 153);
        } else {
            // Older versions list the backups themselves
            dismiss();
            BackupListFragment fragment = new BackupListFragment();
            FragmentManager supportFragmentManager = requireActivity().getSupportFragmentManager();
            // The list is shown through the activity's fragment manager rather than this
            // fragment's, since this sheet has just been dismissed; the tag is empty.
            fragment.show(supportFragmentManager, "");
        }

    }

    public void startExport() {
        // The HUD is built on this fragment's context, which is null if the fragment is not
        // attached.
        KProgressHUD hSpinnerBar = new KProgressHUD(this.getContext());
        hSpinnerBar.d();
        hSpinnerBar.c("导出中...");
        hSpinnerBar.b();
        hSpinnerBar.f = 2;
        hSpinnerBar.b = 0.5F;
        // Stored before the coroutine is launched, so the export callback can reach it when the
        // export ends.
        progressHud = hSpinnerBar;
        hSpinnerBar.e();

        LanleNo backup = LanleNo.instance;
        ExportFileCallback exportFileCallback = new ExportFileCallback(this);
        backup.getClass();
        // The coroutine is built with exportFileCallback, which handles a File or null result.
        Object continuation = new ExportBackupCoroutine(exportFileCallback, null);

        // Cancel a running export before starting a new one
        LaunchedJob job = LanleNo.scope;
        if (job != null) {
            job.cancel(null);
        }

        // LanleNo.scope is static, so the cancel above also covers an export started from an
        // earlier SyncFragment. This job is not added to jobs, so onDestroy does not cancel it.
        LanleNo.scope = AppUtils.launch(ViewScope.INSTANCE, MainDispatcher.dispatcher, (ExportBackupCoroutine) continuation, 2);
    }
}

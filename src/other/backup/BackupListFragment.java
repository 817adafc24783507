/*
 * Shows a bottom sheet that lists backups in a RecyclerView, styled from the current skin and
 * followed by a storage read permission request. onCreate sets the sheet style first, then
 * onCreateView inflates the layout and stores the root, list and header views in public fields. It
 * then sets a BackupAdapter with a LinearLayoutManager on the list, applies the skin background
 * and title color, and attaches a BackupItemListener to the adapter. Last, it asks for
 * READ_EXTERNAL_STORAGE through PermissionUtils with a StoragePermissionCallback. The fields are
 * set only in onCreateView, and each read of one there checks it for null and throws an
 * uninitialized-property error if it is still unset.
 */
package backup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.notes.adapter.BackupAdapter;
import app.skin2.SkinManager;
import app.ui.AppHelpers;

import cn.soldalia.notes.R;

import com.blankj.utilcode.util.PermissionUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import runtime.KotlinIntrinsics;

public final class BackupListFragment extends BottomSheetDialogFragment {

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null inflater is rejected with an exception before any view is built.
        KotlinIntrinsics.checkParameterNotNull("inflater", inflater);
        // attachToRoot is false because the dialog fragment attaches the returned view itself;
        // container only supplies layout parameters.
        View inflate = inflater.inflate(R.layout.fragment_good_backup_list, container, false);
        KotlinIntrinsics.checkExpressionNotNull("inflater.inflate(R.layou…p_list, container, false)", inflate);
        // rootView is set first, since the later lookups and the return value all read it.
        rootView = inflate;
        View findViewById = inflate.findViewById(R.id.backupListView);
        KotlinIntrinsics.checkExpressionNotNull("rootView.findViewById(R.id.backupListView)", findViewById);
        backupListView = (RecyclerView) findViewById;
        View view = rootView;
        if (view == null) {
            KotlinIntrinsics.throwUninitializedProperty("rootView");
            throw null;
        }
        View findViewById2 = view.findViewById(R.id.headerView);
        KotlinIntrinsics.checkExpressionNotNull("rootView.findViewById(R.id.headerView)", findViewById2);
        headerView = (TextView) findViewById2;
        // A fresh adapter is made on each view creation; it must exist before it is set on the
        // list and before its listener is assigned below.
        adapter = new BackupAdapter();
        RecyclerView recyclerView = backupListView;
        if (recyclerView == null) {
            KotlinIntrinsics.throwUninitializedProperty("backListView");
            throw null;
        }
        // Without a layout manager the RecyclerView lays out no items.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView recyclerView2 = backupListView;
        if (recyclerView2 == null) {
            KotlinIntrinsics.throwUninitializedProperty("backListView");
            throw null;
        }
        BackupAdapter backupAdapter = adapter;
        if (backupAdapter == null) {
            KotlinIntrinsics.throwUninitializedProperty("adapter");
            throw null;
        }
        recyclerView2.setAdapter(backupAdapter);
        View view2 = rootView;
        if (view2 == null) {
            KotlinIntrinsics.throwUninitializedProperty("rootView");
            throw null;
        }
        // The background and header color are looked up from the current skin by key, not taken
        // from fixed resources.
        view2.setBackground(SkinManager.getInstance().getDrawable("skin_bg_setting"));
        TextView textView = headerView;
        if (textView == null) {
            KotlinIntrinsics.throwUninitializedProperty("headerView");
            throw null;
        }
        AppHelpers.setTextColorFromKey("skin_title_color", textView);
        BackupAdapter backupAdapter2 = adapter;
        if (backupAdapter2 == null) {
            KotlinIntrinsics.throwUninitializedProperty("adapter");
            throw null;
        }
        // The listener is built with this fragment, so item events can reach it.
        backupAdapter2.backupItemListener = new BackupItemListener(this);
        // The backup list is read from external storage
        String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE"};
        PermissionUtils permissionRequest = PermissionUtils.permission(permissions);
        // The callback, also given this fragment, is registered only after the list, adapter and
        // listener are in place.
        permissionRequest.callback(new StoragePermissionCallback(this));
        // request() is called after callback() on the same PermissionUtils object, so the result
        // has a handler.
        permissionRequest.request();
        View view3 = rootView;
        if (view3 != null) {
            return view3;
        }
        KotlinIntrinsics.throwUninitializedProperty("rootView");
        throw null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL; the AppBottomSheet theme supplies the sheet's
        // look.
        setStyle(0, R.style.AppBottomSheet);
    }

    /**
     * Public view fields filled only in onCreateView; reading one before that runs makes the null
     * checks there throw.
     */
    public View rootView;
    public RecyclerView backupListView;
    public TextView headerView;
    public BackupAdapter adapter;
}

/*
 * Routes clicks from several screens and dialogs through one listener class. The owner is stored
 * under the broad View.OnCreateContextMenuListener type, and actionId, fixed at construction,
 * decides which concrete type it is cast back to and what runs. Most cases just finish an activity
 * or dismiss a dialog, and some first invoke an optional callback held by the dialog. One case
 * steps the guide screen through its pages. Every id above 11 checks storage permissions on a sync
 * fragment before the backup picker can open. A mismatched owner and id fails with
 * ClassCastException at the cast.
 */
package app.ui;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import backup.ImagePermissionCallback;
import backup.SyncFragment;
import cn.soldalia.activity.GoodCalenderActivity;
import cn.soldalia.activity.GoodExchangeVipActivity;
import cn.soldalia.activity.GoodGuideActivity;
import cn.soldalia.activity.GoodLoginActivity;
import cn.soldalia.dialog.BackupReminderDialog;
import cn.soldalia.dialog.ExportSuccessDialog;
import cn.soldalia.dialog.ForeverVipDialog;
import cn.soldalia.dialog.GoodUpdateDialog;
import cn.soldalia.dialog.SelectDateDialog;
import cn.soldalia.dialog.UserAgreementDialog;
import cn.soldalia.dialog.UserDeleteConfirmDialog;
import cn.soldalia.dialog.UserLogoutConfirmDialog;
import cn.soldalia.notes.R;
import cn.soldalia.widget.GoodGuide2View;
import cn.soldalia.widget.GoodGuide3View;
import cn.soldalia.widget.GoodGuideView;
import com.blankj.utilcode.util.PermissionUtils;
import common.AppUtils;
import common.Unit;
import functions.UnitCallback;
import intrinsics.KotlinIntrinsics;

/**
 * Click handler shared by several activities and dialogs; actionId selects the owner and its action.
 */
public final class MultiClickListener implements View.OnClickListener {
    /**
     * 0 calendar, 1 exchange VIP, 2 guide next page, 3 login, 4 backup reminder, 5 export success,
     * 6 forever VIP, 7 update, 8 select date, 9 user agreement refuse, 10 delete confirm, 11
     * logout confirm, anything else sync fragment.
     */
    public final int actionId;
    /**
     * Activity and Dialog both implement this interface, which lets one field hold screens and
     * dialogs alike.
     */
    public final View.OnCreateContextMenuListener listener;

    @Override
    public final void onClick(View it) {
        switch (this.actionId) {
            case 0:
                GoodCalenderActivity goodCalenderActivity = (GoodCalenderActivity) this.listener;
                // The calendar, exchange and login screens simply close on this click.
                goodCalenderActivity.finish();
                return;
            case 1:
                GoodExchangeVipActivity goodExchangeVipActivity = (GoodExchangeVipActivity) this.listener;
                KotlinIntrinsics.checkNotNullParameter("this$0", goodExchangeVipActivity);
                goodExchangeVipActivity.finish();
                return;
            case 2:
                GoodGuideActivity goodGuideActivity = (GoodGuideActivity) this.listener;
                KotlinIntrinsics.checkNotNullParameter("this$0", goodGuideActivity);
                // The page counter is advanced and written back before anything else, so the dot
                // indicator and the branches below all see the new page. Starting from 0, the
                // first click shows page 1, the second shows page 2 and the third finishes the
                // activity.
                int currentPage = goodGuideActivity.currentPage + 1;
                goodGuideActivity.currentPage = currentPage;
                GoodGuideView goodGuideView = goodGuideActivity.guideView;
                if (goodGuideView == null) {
                    // If the helper returns, throw null itself raises a NullPointerException, so
                    // the code never continues with a missing view; the same pattern guards every
                    // view below.
                    KotlinIntrinsics.throwUninitializedProperty("guideView");
                    throw null;
                }
                // selectDot receives the new page number, for example 1 after the first click from
                // 0.
                goodGuideView.selectDot(currentPage);
                int page = goodGuideActivity.currentPage;
                TextView textView;
                // Page 1 hides the first image and the third view, shows and animates the second
                // view, and sets both texts.
                if (page == 1) {
                    ImageView imageView = goodGuideActivity.guide1ImageView;
                    if (imageView == null) {
                        KotlinIntrinsics.throwUninitializedProperty("guide1ImageView");
                        throw null;
                    }
                    AppUtils.hide(imageView);
                    GoodGuide2View goodGuide2View = goodGuideActivity.guide2View;
                    if (goodGuide2View == null) {
                        KotlinIntrinsics.throwUninitializedProperty("guide2View");
                        throw null;
                    }
                    AppUtils.show(goodGuide2View);
                    GoodGuide2View shownGuide2View = goodGuideActivity.guide2View;
                    if (shownGuide2View == null) {
                        KotlinIntrinsics.throwUninitializedProperty("guide2View");
                        throw null;
                    }
                    shownGuide2View.playAnimation();
                    GoodGuide3View goodGuide3View = goodGuideActivity.guide3View;
                    if (goodGuide3View == null) {
                        KotlinIntrinsics.throwUninitializedProperty("guide3View");
                        throw null;
                    }
                    AppUtils.hide(goodGuide3View);
                    // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; the range 2 to 6 on this
                    // six-character string colours its last four characters.
                    SpannableString spannable = new SpannableString("\u6311\u9009\u4e13\u5c5e\u4e3b\u9898");
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF411A")), 2, 6, 33);
                    TextView guide1TextView = goodGuideActivity.guide1TextView;
                    if (guide1TextView == null) {
                        KotlinIntrinsics.throwUninitializedProperty("guide1TextView");
                        throw null;
                    }
                    guide1TextView.setText(spannable);
                    TextView guide2TextView = goodGuideActivity.guide2TextView;
                    if (guide2TextView == null) {
                        KotlinIntrinsics.throwUninitializedProperty("guide2TextView");
                        throw null;
                    }
                    // The second line is set as plain text without a span; its colour is applied
                    // after the branches.
                    guide2TextView.setText("\u88c5\u70b9\u5feb\u4e50\u8001\u5bb6");
                    // guide2TextView is read again into textView so the shared code after the
                    // branches can colour it; page 2 does the same.
                    textView = goodGuideActivity.guide2TextView;
                    if (textView == null) {
                        KotlinIntrinsics.throwUninitializedProperty("guide2TextView");
                        throw null;
                    }
                } else if (page != 2) {
                    // Any page other than 1 or 2 ends the guide: the third view is hidden and the
                    // activity finishes, skipping the colour step.
                    GoodGuide3View goodGuide3View = goodGuideActivity.guide3View;
                    if (goodGuide3View == null) {
                        KotlinIntrinsics.throwUninitializedProperty("guide3View");
                        throw null;
                    }
                    AppUtils.hide(goodGuide3View);
                    goodGuideActivity.finish();
                    return;
                } else {
                    // Page 2 hides the first image and the second view, shows and animates the
                    // third view, and replaces both texts.
                    ImageView imageView = goodGuideActivity.guide1ImageView;
                    if (imageView == null) {
                        KotlinIntrinsics.throwUninitializedProperty("guide1ImageView");
                        throw null;
                    }
                    AppUtils.hide(imageView);
                    GoodGuide2View goodGuide2View = goodGuideActivity.guide2View;
                    if (goodGuide2View == null) {
                        KotlinIntrinsics.throwUninitializedProperty("guide2View");
                        throw null;
                    }
                    AppUtils.hide(goodGuide2View);
                    GoodGuide3View goodGuide3View = goodGuideActivity.guide3View;
                    if (goodGuide3View == null) {
                        KotlinIntrinsics.throwUninitializedProperty("guide3View");
                        throw null;
                    }
                    AppUtils.show(goodGuide3View);
                    GoodGuide3View shownGuide3View = goodGuideActivity.guide3View;
                    if (shownGuide3View == null) {
                        KotlinIntrinsics.throwUninitializedProperty("guide3View");
                        throw null;
                    }
                    shownGuide3View.playAnimation();
                    SpannableString spannable = new SpannableString("\u53bb\u5f00\u53d1\u8005\u548c\u5979\u7684\u597d\u670b\u53cb\u4eec");
                    // The range 1 to 11 on this eleven-character string colours everything except
                    // its first character, in the same colour as page 1.
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF411A")), 1, 11, 33);
                    TextView guide1TextView = goodGuideActivity.guide1TextView;
                    if (guide1TextView == null) {
                        KotlinIntrinsics.throwUninitializedProperty("guide1TextView");
                        throw null;
                    }
                    guide1TextView.setText(spannable);
                    TextView guide2TextView = goodGuideActivity.guide2TextView;
                    if (guide2TextView == null) {
                        KotlinIntrinsics.throwUninitializedProperty("guide2TextView");
                        throw null;
                    }
                    guide2TextView.setText("\u4e86\u89e3\u66f4\u591a");
                    textView = goodGuideActivity.guide2TextView;
                    if (textView == null) {
                        KotlinIntrinsics.throwUninitializedProperty("guide2TextView");
                        throw null;
                    }
                }
                // On API 23 and above the colour comes from the resources through another call;
                // older devices use R.color.black.
                Resources resources = goodGuideActivity.getResources();
                textView.setTextColor(Build.VERSION.SDK_INT >= 23 ? androidx.appcompat.widget.u_2.c(resources)
                        : resources.getColor(R.color.black));
                return;
            case 3:
                GoodLoginActivity goodLoginActivity = (GoodLoginActivity) this.listener;
                KotlinIntrinsics.checkNotNullParameter("this$0", goodLoginActivity);
                goodLoginActivity.finish();
                return;
            case 4:
                BackupReminderDialog backupReminderDialog = (BackupReminderDialog) this.listener;
                KotlinIntrinsics.checkNotNullParameter("this$0", backupReminderDialog);
                // The backup reminder closes without running any callback, and the select-date
                // dialog in case 8 behaves the same way.
                backupReminderDialog.dismiss();
                return;
            case 5:
                ExportSuccessDialog exportSuccessDialog = (ExportSuccessDialog) this.listener;
                KotlinIntrinsics.checkNotNullParameter("this$0", exportSuccessDialog);
                // The action callback is optional: when set it runs before the dialog closes, and
                // when null the click only dismisses.
                UnitCallback<Unit> unitCallback = exportSuccessDialog.onActionCallback;
                if (unitCallback != null) {
                    unitCallback.invoke();
                }
                exportSuccessDialog.dismiss();
                return;
            case 6:
                ForeverVipDialog foreverVipDialog = (ForeverVipDialog) this.listener;
                KotlinIntrinsics.checkNotNullParameter("this$0", foreverVipDialog);
                // Same order as the export dialog: the optional callback runs first, then the
                // dialog is dismissed.
                UnitCallback<Unit> vipCallback = foreverVipDialog.onActionCallback;
                if (vipCallback != null) {
                    vipCallback.invoke();
                }
                foreverVipDialog.dismiss();
                return;
            case 7:
                GoodUpdateDialog goodUpdateDialog = (GoodUpdateDialog) this.listener;
                KotlinIntrinsics.checkNotNullParameter("this$0", goodUpdateDialog);
                // The update dialog runs its confirm callback, if one is set, and then dismisses.
                UnitCallback<Unit> updateCallback = goodUpdateDialog.onConfirmCallback;
                if (updateCallback != null) {
                    updateCallback.invoke();
                }
                goodUpdateDialog.dismiss();
                return;
            case 8:
                SelectDateDialog selectDateDialog = (SelectDateDialog) this.listener;
                KotlinIntrinsics.checkNotNullParameter("this$0", selectDateDialog);
                selectDateDialog.dismiss();
                return;
            case 9:
                UserAgreementDialog userAgreementDialog = (UserAgreementDialog) this.listener;
                KotlinIntrinsics.checkNotNullParameter("this$0", userAgreementDialog);
                // Only the refuse callback runs here and nothing dismisses this dialog; with no
                // callback the click does nothing.
                UnitCallback<Unit> refuseCallback = userAgreementDialog.onRefuseCallback;
                if (refuseCallback != null) {
                    refuseCallback.invoke();
                    return;
                }
                return;
            case 10:
                // Ids 10 and 11 only dismiss the delete or logout confirmation.
                Dialog userDeleteConfirmDialog = (UserDeleteConfirmDialog) this.listener;
                KotlinIntrinsics.checkNotNullParameter("this$0", userDeleteConfirmDialog);
                userDeleteConfirmDialog.dismiss();
                return;
            case 11:
                Dialog userLogoutConfirmDialog = (UserLogoutConfirmDialog) this.listener;
                KotlinIntrinsics.checkNotNullParameter("this$0", userLogoutConfirmDialog);
                userLogoutConfirmDialog.dismiss();
                return;
            default:
                // Every id above 11 lands here, so this branch is the catch-all and always casts
                // to SyncFragment.
                SyncFragment syncFragment = (SyncFragment) this.listener;
                KotlinIntrinsics.checkNotNullParameter("this$0", syncFragment);
                // When PermissionUtils.isGranted holds for the three storage permission names, the
                // backup picker opens at once.
                if (PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                    syncFragment.openBackupPicker();
                    return;
                }
                // Otherwise the request names READ_EXTERNAL_STORAGE alone, and
                // ImagePermissionCallback is attached as its callback before request() is called.
                PermissionUtils permissionRequest = PermissionUtils.permission(new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
                permissionRequest.callback(new ImagePermissionCallback(syncFragment));
                // The picker is not opened on this path; what follows the request is left to
                // ImagePermissionCallback.
                permissionRequest.request();
                return;
        }
    }

    /**
     * Stores the owner and id without checking them, so a wrong pairing only shows up as a cast
     * failure on the first click.
     */
    public MultiClickListener(View.OnCreateContextMenuListener listener, int actionId) {
        this.actionId = actionId;
        this.listener = listener;
    }
}

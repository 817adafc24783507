/*
 * Dispatches clicks for entries of the settings screen. Each instance holds the
 * GoodSettingActivity and an actionId fixed at construction, and onClick switches on the id. It
 * can close the screen, open another activity or a web page, show a dialog or bottom sheet with
 * its callback attached, or start a share chooser. Web pages use one of two addresses, picked by
 * LanguageManager.isChinese(). Every id outside 0 to 8 falls through to the share branch.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.skin2.SkinManager;
import cn.soldalia.activity.GoodPdfActivity;
import cn.soldalia.activity.GoodSettingActivity;
import cn.soldalia.activity.GoodTrashActivity;
import cn.soldalia.activity.GoodWebViewActivity;
import cn.soldalia.dao.GoodNoteCache;
import cn.soldalia.databinding.ActivityGoodSettingBinding;
import cn.soldalia.dialog.UserDeleteConfirmDialog;
import cn.soldalia.ext.IntExtKt;
import cn.soldalia.fragment.ChangeLanguageDialogFragment;
import cn.soldalia.notes.R;
import cn.soldalia.starmap.StarMapActivity;
import cn.soldalia.util.GoodToaster;
import cn.soldalia.util.LanguageManager;
import dramero.github.io.baselib.utils.UserDefaults;
import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler shared by several entries of the settings screen; actionId selects the entry.
 */
public final class SettingsClickListener implements View.OnClickListener {
    /**
     * 0 close, 1 PDF export, 2 delete account, 3 language, 4 star map, 5 promotion page, 6 trash,
     * 7 about developer, 8 privacy policy; anything else shares the app.
     */
    public final int actionId;
    public final GoodSettingActivity settingsActivity;

    @Override
    public final void onClick(View v) {
        GoodSettingActivity goodSettingActivity;
        switch (this.actionId) {
            case 0:
                goodSettingActivity = this.settingsActivity;
                // Intrinsics.checkNotNullParameter throws if the held activity is null, and every
                // branch repeats this check before using it.
                Intrinsics.checkNotNullParameter(goodSettingActivity, "this$0");
                goodSettingActivity.finish();
                return;
            case 1:
                goodSettingActivity = this.settingsActivity;
                Intrinsics.checkNotNullParameter(goodSettingActivity, "this$0");
                // The PDF screen opens only when the shared note cache has entries; an empty cache
                // shows a toast instead.
                if (GoodNoteCache.SharedGoodNoteList.isEmpty()) {
                    GoodToaster.showToast(IntExtKt.res2Str(R.string.no_good_note_tip));
                    return;
                } else {
                    goodSettingActivity.startActivity(new Intent(goodSettingActivity, GoodPdfActivity.class));
                    return;
                }
            case 2:
                goodSettingActivity = this.settingsActivity;
                Intrinsics.checkNotNullParameter(goodSettingActivity, "this$0");
                UserDeleteConfirmDialog dialog = new UserDeleteConfirmDialog(goodSettingActivity);
                // The result callback is set before show(), so DeleteAccountAction receives both
                // the activity and this dialog.
                dialog.onResultCallback = new DeleteAccountAction(goodSettingActivity, dialog);
                dialog.show();
                return;
            case 3:
                goodSettingActivity = this.settingsActivity;
                Intrinsics.checkNotNullParameter(goodSettingActivity, "this$0");
                ChangeLanguageDialogFragment bottomSheetFragment = new ChangeLanguageDialogFragment();
                // The language callback is registered before the sheet is shown, so a choice made
                // in it reaches LanguageSwitchAction.
                bottomSheetFragment.setOnLanguageChanged(new LanguageSwitchAction(goodSettingActivity));
                bottomSheetFragment.show(goodSettingActivity.getSupportFragmentManager(), "ChangeLanguageDialog");
                return;
            case 4:
                goodSettingActivity = this.settingsActivity;
                Intrinsics.checkNotNullParameter(goodSettingActivity, "this$0");
                goodSettingActivity.startActivity(new Intent(goodSettingActivity, StarMapActivity.class));
                return;
            case 5:
                goodSettingActivity = this.settingsActivity;
                Intrinsics.checkNotNullParameter(goodSettingActivity, "this$0");
                // LanguageManager.isChinese() picks which of two page addresses opens, and the
                // page title comes from a string resource.
                GoodWebViewActivity.start(goodSettingActivity, LanguageManager.isChinese() ? "https://diary.example/friend.html#promote" : "https://diary.example/friend-en.html#promote", IntExtKt.res2Str(R.string.spread_joy));
                return;
            case 6:
                goodSettingActivity = this.settingsActivity;
                Intrinsics.checkNotNullParameter(goodSettingActivity, "this$0");
                goodSettingActivity.startActivity(new Intent(goodSettingActivity, GoodTrashActivity.class));
                return;
            case 7:
                goodSettingActivity = this.settingsActivity;
                Intrinsics.checkNotNullParameter(goodSettingActivity, "this$0");
                // Colours the developer entry with the skin's title colour before opening the
                // page, then stores SeedDev as true afterwards.
                int titleColor = SkinManager.getInstance().getColor("skin_title_color");
                ActivityGoodSettingBinding binding = goodSettingActivity.binding;
                if (binding == null) {
                    // Kotlin's Intrinsics throws for an unset binding, so the throw null after it
                    // is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.devTextView.setTextColor(titleColor);
                GoodWebViewActivity.start(goodSettingActivity, LanguageManager.isChinese() ? "https://diary.example/friend.html" : "https://diary.example/friend-en.html", IntExtKt.res2Str(R.string.about_developer));
                UserDefaults.getInstance().setValue("SeedDev", true);
                return;
            case 8:
                goodSettingActivity = this.settingsActivity;
                Intrinsics.checkNotNullParameter(goodSettingActivity, "this$0");
                GoodWebViewActivity.start(goodSettingActivity, LanguageManager.isChinese() ? "https://diary.example/privacy/" : "https://diary.example/privacy/en/", IntExtKt.res2Str(R.string.privacy_policy));
                return;
            // Here a plain-text ACTION_SEND is built with subject and body from resources, then
            // wrapped in a chooser so the user picks the target app.
            default:
                goodSettingActivity = this.settingsActivity;
                Intrinsics.checkNotNullParameter(goodSettingActivity, "this$0");
                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                shareIntent.setType("text/plain");
                shareIntent.putExtra("android.intent.extra.SUBJECT", IntExtKt.res2Str(R.string.share));
                shareIntent.putExtra("android.intent.extra.TEXT", IntExtKt.res2Str(R.string.share_app_text));
                Intent chooserIntent = Intent.createChooser(shareIntent, IntExtKt.res2Str(R.string.share));
                // Throws if createChooser returned null, before startActivity is reached.
                Intrinsics.checkNotNullExpressionValue(chooserIntent, "createChooser(share_inte\u2026R.string.share.res2Str())");
                goodSettingActivity.startActivity(chooserIntent);
                return;
        }
    }

    public SettingsClickListener(GoodSettingActivity settingsActivity, int actionId) {
        this.actionId = actionId;
        this.settingsActivity = settingsActivity;
    }
}

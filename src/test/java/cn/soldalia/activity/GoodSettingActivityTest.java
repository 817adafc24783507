/*
 * Tests GoodSettingActivity's rows against a StubServer and Robolectric shadows. Before each test
 * utilcode is bound to the application, the session is cleared, a fresh server is started and its
 * URL is published through "notes.server". After each test the property is cleared, the server is
 * stopped and the language choice is undone. logIn registers a user on the server and stores a
 * local user holding only the openid. waitUntil polls for results that arrive asynchronously.
 */
package cn.soldalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.Utils;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.soldalia.bean.GoodNoteBean;
import cn.soldalia.bean.GoodUserBean;
import cn.soldalia.cons.LoginSession;
import cn.soldalia.dao.GoodNoteDao;
import cn.soldalia.dialog.ContactUsDialog;
import cn.soldalia.dialog.UserDeleteConfirmDialog;
import cn.soldalia.dialog.UserLogoutConfirmDialog;
import cn.soldalia.fragment.ChangeLanguageDialogFragment;
import cn.soldalia.fragment.ChangeSkinDialogFragment;
import cn.soldalia.notes.R;
import cn.soldalia.util.LanguageManager;
import dramero.github.io.baselib.skin.SkinConfig;
import dramero.github.io.baselib.skin.SkinType;
import dramero.github.io.baselib.utils.UserDefaults;
import stubserver.ServerState;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GoodSettingActivityTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // No ContentProvider runs under Robolectric: bind utilcode to this test's application
        // (ActivityUtils lists the screens a skin change notifies).
        Utils.init(RuntimeEnvironment.getApplication());
        LoginSession.INSTANCE.logout();
        // A fresh server per test, so user records added by logIn do not carry over.
        server = new StubServer().start(0);
        System.setProperty("notes.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        // Cleared so nothing after this test reads the URL of a stopped server.
        System.clearProperty("notes.server");
        server.stop();
        // LanguageManager is a process-wide object, so the language a test stores is reset here.
        LanguageManager.INSTANCE.setLanguage(null);
    }

    private static GoodSettingActivity open() {
        // setup() takes the activity through create, start and resume, so its rows are bound
        // before any click.
        return Robolectric.buildActivity(GoodSettingActivity.class).setup().get();
    }

    /**
     * Polls with a 10 s deadline and fails with "timed out" instead of hanging the run.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * The server record carries the VIP expiry, while the local user has only the openid, so
     * anything more must come from the server.
     */
    private GoodUserBean logIn(String openid, long vipExpireDate) {
        ServerState.addUser(server, openid, vipExpireDate);
        GoodUserBean user = new GoodUserBean();
        user.setOpenid(openid);
        LoginSession.INSTANCE.updateUser(user);
        return user;
    }

    @Test
    public void openRefreshesLoggedInUserFromServer() throws Exception {
        // Expiry one day (86,400,000 ms) ahead, so the server reports a current VIP.
        logIn("oVip", System.currentTimeMillis() + 86_400_000L);
        GoodSettingActivity activity = open();
        // A logged-in user sees the logout label at once, before the server answers.
        assertEquals(activity.getString(R.string.login_out), activity.binding.logoutTextView.getText().toString());
        // The local user is not VIP; the server's answer makes it one.
        waitUntil(() -> activity.binding.vipTagTextView.getVisibility() == View.VISIBLE);
        // The refreshed user is also stored in the session, not only shown.
        assertTrue(LoginSession.getLocalUser().isVip());
    }

    @Test
    public void languageChoiceIsStoredRecreatesAndSurvivesRestart() {
        GoodSettingActivity activity = open();
        activity.binding.rlLanguage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChangeLanguageDialogFragment sheet = (ChangeLanguageDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("ChangeLanguageDialog");
        // Checking the button with id 1 must store "en". The activity is then recreated, so the
        // old instance ends destroyed while changing configurations.
        sheet.getLanguageRadioGroup().check(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("en", LanguageManager.INSTANCE.getCurrentLanguage());
        assertTrue(activity.isDestroyed() && activity.isChangingConfigurations());

        // A new instance must read the stored language rather than the default.
        GoodSettingActivity again = open();
        assertEquals(again.getString(R.string.language_english), again.binding.languageNameTextView.getText().toString());
    }

    @Test
    public void skinChoiceIsAppliedAndSurvivesRestart() {
        GoodSettingActivity activity = open();
        activity.binding.rlLook.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChangeSkinDialogFragment sheet = null;
        // The skin sheet is found by type, since the test does not look it up by a tag.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChangeSkinDialogFragment) sheet = (ChangeSkinDialogFragment) f;
        }
        assertNotNull(sheet);
        sheet.getThemeRadioGroup().check(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The stored "skinIndex" is read as a Number and compared by its int value.
        assertEquals(1, ((Number) UserDefaults.getInstance().getValue("skinIndex", 0)).intValue());
        assertEquals(SkinType.DARK_MODE, SkinConfig.getCurrentSkinType());
        assertEquals(SkinType.getSkinName(SkinType.DARK_MODE), activity.binding.skinNameTextView.getText().toString());

        GoodSettingActivity again = open();
        // A new instance must show the stored skin.
        assertEquals(SkinType.getSkinName(SkinType.DARK_MODE), again.binding.skinNameTextView.getText().toString());
    }

    @Test
    public void webRowOpensWebViewWithItsUrl() {
        GoodSettingActivity activity = open();
        activity.binding.privacyLayout.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://diary.example/privacy/en/", intent.getStringExtra("url"));
        assertEquals(activity.getString(R.string.privacy_policy), intent.getStringExtra("title"));

        // Builds the web screen from the very intent the row started, to check it loads that URL
        // and shows the title.
        GoodWebViewActivity web = Robolectric.buildActivity(GoodWebViewActivity.class, intent).setup().get();
        WebView webView = web.findViewById(R.id.webView);
        assertEquals("https://diary.example/privacy/en/", shadowOf(webView).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.privacy_policy), web.titleTextView.getText().toString());
    }

    @Test
    public void shareAndRateStartTheirIntents() {
        GoodSettingActivity activity = open();
        activity.binding.rlShare.performClick();
        // Share and rate both go through a chooser, so each real intent is read from EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.share_app_text), share.getStringExtra(Intent.EXTRA_TEXT));

        activity.binding.rlScore.performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=cn.soldalia.notes", rate.getDataString());
    }

    @Test
    public void feedbackOpensMailApp() {
        Context app = RuntimeEnvironment.getApplication();
        // A fake mail app is registered for SENDTO with the mailto scheme, so the feedback intent
        // resolves to an activity under Robolectric's package manager.
        ComponentName mailApp = new ComponentName("mail.app", "mail.app.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mailApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mailApp, filter);

        GoodSettingActivity activity = open();
        activity.binding.rlFeedback.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ContactUsDialog);
        // Confirming the contact dialog is what starts the mail intent.
        dialog.findViewById(R.id.buSureButton).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:support@app.example?subject="));
    }

    @Test
    public void longPressCopiesOpenId() {
        logIn("oCopy", 0);
        GoodSettingActivity activity = open();
        // A long press on the logout row copies the stored openid to the clipboard.
        activity.binding.logoutView.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("oCopy", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void logoutClearsSession() {
        logIn("oOut", 0);
        GoodSettingActivity activity = open();
        activity.binding.logoutView.performClick();
        UserLogoutConfirmDialog dialog = (UserLogoutConfirmDialog) ShadowDialog.getLatestDialog();
        // Confirming must clear the session, close the dialog and switch the label back to login.
        dialog.buSureButton.performClick();
        assertFalse(LoginSession.isLogin());
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.login), activity.binding.logoutTextView.getText().toString());
    }

    @Test
    public void deleteAccountWipesNotesOnlyWhenTicked() throws Exception {
        // Runs unticked, then ticked. The first pass keeps its 1 note; the second adds another (2
        // in total), and the ticked wipe must leave 0.
        for (boolean wipe : new boolean[]{false, true}) {
            logIn("oDel", 0);
            GoodNoteDao.createNote("a good thing", System.currentTimeMillis(), Collections.emptyList());
            GoodSettingActivity activity = open();
            activity.binding.deleteAccountLayout.performClick();
            UserDeleteConfirmDialog dialog = (UserDeleteConfirmDialog) ShadowDialog.getLatestDialog();
            dialog.isDeleteCheckBox.setChecked(wipe);
            dialog.buSureButton.performClick();
            // Deletion finishes asynchronously, so the test waits for the session to end before
            // counting notes.
            waitUntil(() -> !LoginSession.isLogin());
            assertEquals(wipe ? 0 : 1, GoodNoteDao.fetchAllNote().size());
            assertEquals(activity.getString(R.string.login), activity.binding.logoutTextView.getText().toString());
        }
    }
}

/*
 * Starts an app update from the latest APK URL in a config bean. It builds a download manager with
 * a fixed APK name and the launcher icon, replaces whatever manager sits in the shared static
 * slot, then checks the manager's settings in order and only logs on failure. Valid settings lead
 * either straight to the download service or, with a version code set, to a comparison with the
 * installed version that opens the update dialog only when the target is newer.
 */
package app.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import appupdate.DownloadManager;

import cn.soldalia.bean.GoodConfigBean;

import com.azhon.appupdate.service.DownloadService;
import com.azhon.appupdate.view.UpdateDialogActivity;

import common.Unit;

import download.DownloadTask;

import kotlinfunctions.UnitCallback;

import kotlinjvm.KotlinIntrinsics;
import kotlinjvm.Lambda;

import kotlintext.StringsKt;

import kotlinx.coroutines.internal.m_2;

import updateres.UpdateStrings;

public final class CheckUpdateAction extends Lambda implements UnitCallback {
    public final GoodConfigBean bean;
    public final Context context;

    @Override
    public final Object invoke() {
        try {
            String latestApkUrl = bean.getLatestApkUrl();
            KotlinIntrinsics.checkNotNullExpressionValue("bean.latestApkUrl", latestApkUrl);
            // The context is cast to Activity, so a non-Activity context fails here with
            // ClassCastException, which the catch rethrows.
            DownloadManager.Builder builder = new DownloadManager.Builder((Activity) context);
            builder.apkUrl = latestApkUrl;
            builder.apkName = "appupdate.apk";
            builder.smallIcon = cn.soldalia.notes.R.mipmap.ic_launcher;
            // Release any previous manager before creating a new one
            DownloadManager previous = DownloadManager.instance;
            // Releasing the old task and clearing its listeners before nulling the slot means the
            // next check always builds a fresh manager from this builder.
            if (previous != null) {
                DownloadTask downloadTask = previous.downloadTask;
                if (downloadTask != null) {
                    downloadTask.release();
                }
                previous.listeners.clear();
                DownloadManager.instance = null;
            }
            if (DownloadManager.instance == null) {
                DownloadManager.instance = new DownloadManager(builder);
            }
            DownloadManager manager = DownloadManager.instance;
            KotlinIntrinsics.checkNotNull(manager);
            int length = manager.apkUrl.length();
            // downloadDirectly starts at 1 and is cleared only when a version code is set; the
            // other ints here serve as booleans.
            int downloadDirectly = 1;
            int urlEmpty = length == 0 ? 1 : 0;
            Context appContext = manager.context;
            String tag;
            String message;
            int valid;
            // Checks run in order: URL, name present, name ends with .apk, icon not -1; the first
            // failure logs and leaves valid at 0, so nothing is started.
            if (urlEmpty != 0) {
                tag = "AppUpdate.DownloadManager";
                message = "apkUrl can not be empty!";
                Log.e(tag, message);
                valid = 0;
            } else {
                String apkName = manager.apkName;
                if (apkName.length() == 0) {
                    tag = "AppUpdate.DownloadManager";
                    message = "apkName can not be empty!";
                    Log.e(tag, message);
                    valid = 0;
                } else if (StringsKt.endsWith(apkName, ".apk")) {
                    if (manager.smallIcon == -1) {
                        Log.e("AppUpdate.DownloadManager", "smallIcon can not be empty!");
                        valid = 0;
                    } else {
                        // Only when every check passes is the package-derived authority stored in
                        // the shared static field, e.g. package x.y gives x.y.fileProvider.
                        m_2.z = appContext.getPackageName() + ".fileProvider";
                        valid = 1;
                    }
                } else {
                    tag = "AppUpdate.DownloadManager";
                    message = "apkName must endsWith .apk!";
                    Log.e(tag, message);
                    valid = 0;
                }
            }
            if (valid != 0) {
                int apkVersionCode = manager.apkVersionCode;
                // With a version code set, compare against the installed one instead of downloading directly
                if (apkVersionCode != Integer.MIN_VALUE) {
                    // An empty description only logs an error; the next assignment clears
                    // downloadDirectly either way, so a set version code always leads to the
                    // comparison.
                    if (manager.apkDescription.length() != 0) {
                        downloadDirectly = 0;
                    }
                    if (downloadDirectly != 0) {
                        Log.e("AppUpdate.DownloadManager", "apkDescription can not be empty!");
                    }
                    downloadDirectly = 0;
                }
                if (downloadDirectly != 0) {
                    appContext.startService(new Intent(appContext, DownloadService.class));
                } else {
                    KotlinIntrinsics.checkNotNullParameter("context", appContext);
                    PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
                    // From API 28 the long version code is read, before that the int field; e.g. a
                    // target of 5 against an installed 4 opens the dialog, while against 5 it only
                    // logs the up-to-date message.
                    if (apkVersionCode > (Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode() : packageInfo.versionCode)) {
                        appContext.startActivity(new Intent(appContext, UpdateDialogActivity.class).setFlags(268435456));
                    } else {
                        String string = appContext.getResources().getString(UpdateStrings.app_update_latest_version);
                        KotlinIntrinsics.checkNotNullExpressionValue("application.resources.ge\u2026pp_update_latest_version)", string);
                        Log.d("AppUpdate.DownloadManager", string);
                    }
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Any throwable, including the checked one getPackageInfo can throw, leaves invoke
            // unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    public CheckUpdateAction(GoodConfigBean bean, Context context) {
        super(0);
        this.bean = bean;
        this.context = context;
    }

    // Rethrows checked exceptions (such as from getPackageInfo) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

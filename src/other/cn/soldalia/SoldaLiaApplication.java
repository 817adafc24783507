/*
 * Sets up process-wide state when the app starts. attachBaseContext wraps the base context with
 * the locale, and onCreate then fills shared statics in order: the app context, the activity
 * context wrapper, a PreferenceHelper backed by the USER_INFO preferences, the SkinManager
 * singleton, the skin table and skin directory in AppUtils, and the user id. SkinInitTask reads
 * AppUtils.SKIN_TABLE and AppUtils.skinDir, so both are set before it is handed to s_2.a.
 * AppContextHolder lets other code read the stored context.
 */
package cn.soldalia;

import android.content.Context;
import android.content.res.Configuration;

import collections.MapHelper;

import com.blankj.utilcode.util.s_2;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.content.HintTexts;

import core.AppUtils;
import core.KeyValuePair;

import java.io.File;

import app.main.LocaleUtil;

import app.skin.SkinInfo;

import dramero.github.io.baselib.base.BaseActivity;

import org.litepal.LitePalApplication;

import prefs.PreferenceHelper;

import runtime.KotlinIntrinsics;

import app.skin2.SkinManager;

import support.ThirdPartySdkInit;

import cn.soldalia.skin.SkinInitTask;
import cn.soldalia.skin.StringIds;

public final class SoldaLiaApplication extends LitePalApplication {
   public static Context appContext;
   public IWXAPI wxApi;

   @Override
   public final void attachBaseContext(Context base) {
      KotlinIntrinsics.checkNotNullParameter("base", base);
      // Stores the unwrapped base first so that AppContextHolder works even before onCreate;
      // onCreate later replaces it with the application itself.
      SoldaLiaApplication.appContext = base;
      super.attachBaseContext(LocaleUtil.createLocalizedContext(base));
   }

   @Override
   public final void onCreate() {
      super.onCreate();
      appContext = this;
      BaseActivity.contextWrapper = ContextWrapperFactory.INSTANCE;
      LocaleUtil.createLocalizedContext((Context)this);
      Context ctx = this.getApplicationContext();
      (PreferenceHelper.instance = new PreferenceHelper()).preferences = ctx.getSharedPreferences("USER_INFO", 0);
      ThirdPartySdkInit.init((Context)this);
      // getExternalFilesDir below is called on AppUtils.appContext, so this assignment must come
      // first.
      AppUtils.appContext = this;
      // Double-checked creation under the class lock, so only one SkinManager is built even if two
      // threads reach this point.
      if (SkinManager.instance == null) {
         synchronized (SkinManager.class) {
            if (SkinManager.instance == null) {
               SkinManager.instance = new SkinManager(this);
            }
         }
      }
      // Each key maps to a SkinInfo made of a display name, a number and a package file name. The
      // light skin has an empty file name, which SkinInitTask skips because there is nothing to
      // copy.
      KeyValuePair[] skins = new KeyValuePair[]{
         new KeyValuePair<>(0, new SkinInfo(AppUtils.getAppContext().getString(StringIds.light_mode), 1, "")),
         new KeyValuePair<>(6, new SkinInfo(AppUtils.getAppContext().getString(StringIds.skin_frog), 7, "skin-frog-debug.apk")),
         new KeyValuePair<>(5, new SkinInfo(AppUtils.getAppContext().getString(StringIds.joy), 5, "skin-bear-debug.apk")),
         new KeyValuePair<>(2, new SkinInfo(AppUtils.getAppContext().getString(StringIds.retro_sms), 2, "skin-retro-sms-debug.apk")),
         new KeyValuePair<>(1, new SkinInfo(AppUtils.getAppContext().getString(StringIds.dark_mode), 0, "skin-dark-debug.apk")),
         new KeyValuePair<>(3, new SkinInfo(AppUtils.getAppContext().getString(StringIds.sabbunny), 4, "skin-rabbit-debug.apk"))
      };
      AppUtils.SKIN_TABLE = MapHelper.mapOf(skins);
      File skinsDir = AppUtils.appContext.getExternalFilesDir("skins");
      // getExternalFilesDir returns null when shared storage is unavailable, and the empty-string
      // fallback below keeps skinDir non-null.
      AppUtils.skinDir = skinsDir != null ? skinsDir.getAbsolutePath() : null;
      if (AppUtils.skinDir == null) {
         AppUtils.skinDir = "";
      }

      AppUtils.userId = AppUtils.getUserSettings().userId;
      s_2.a(new SkinInitTask());
      HintTexts.loadHints();
      this.wxApi = WXAPIFactory.createWXAPI((Context)this, "YOUR_WECHAT_APP_ID", false);
      IWXAPI api = this.wxApi;
      // registerApp runs only when createWXAPI returned an API object.
      if (api != null) {
         api.registerApp("YOUR_WECHAT_APP_ID");
      }
   }

   @Override
   public final void onConfigurationChanged(Configuration newConfig) {
      KotlinIntrinsics.checkNotNullParameter("newConfig", newConfig);
      super.onConfigurationChanged(newConfig);
      LocaleUtil.createLocalizedContext((Context)this);
   }

   public static final class AppContextHolder {
      /**
       * Throws the uninitialized-property exception instead of returning null while appContext is
       * unset.
       */
      public static Context getAppContext() {
         Context context = SoldaLiaApplication.appContext;
         if (context != null) {
            return context;
         } else {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("appContext");
            return null;
         }
      }
   }
}

/*
 * Configuration screen the widget host opens when a note widget is placed. initData reads the
 * widget id from the intent and finishes when none is given, and initView shows a preview image
 * chosen by the widget's provider class. loadData immediately runs confirmWidgetConfig, which
 * sends the user to login or to the VIP purchase screen. Only when both checks pass does it return
 * the widget id as a successful result. inflateBinding must run before anything calls getBinding,
 * which throws while binding is unset.
 */
package cn.soldalia.activity;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soldalia.notes.R;
import cn.soldalia.screenwidget.NewestGoodBigAppWidgetProvider;
import cn.soldalia.screenwidget.NewestGoodSmallAppWidgetProvider;
import cn.soldalia.screenwidget.RandomGoodBigAppWidgetProvider;
import cn.soldalia.screenwidget.RandomGoodSmallAppWidgetProvider;

import core.AppUtils;

import databinding.ActivityAppWidgetConfigBinding;

import dramero.github.io.baselib.base.BaseBindingActivity;

import prefs.PreferenceHelper;

import runtime.KotlinIntrinsics;

import app.ui.ClickHandler;

public final class GoodAppWidgetConfigActivity extends BaseBindingActivity {
   /**
    * Used as the default in initData; it equals AppWidgetManager.INVALID_APPWIDGET_ID, which is
    * also 0.
    */
   public static final int NO_WIDGET = 0;
   public ActivityAppWidgetConfigBinding binding;
   public int appWidgetId;

   /**
    * Login is checked first, then the IS_VIP flag in the preferences set up by
    * SoldaLiaApplication, where a missing flag counts as not VIP. While either check fails, this
    * activity stays open and sets no result.
    */
   public final void confirmWidgetConfig() {
      if (!AppUtils.isLoggedIn()) {
         Intent intent = new Intent((Context)this, GoodLoginActivity.class);
         this.startActivity(intent);
      } else if (!PreferenceHelper.instance.getBoolean("IS_VIP", false)) {
         Intent intent = new Intent((Context)this, GoodBuyVipActivity.class);
         this.startActivity(intent);
      } else {
         Intent intent = new Intent();
         intent.putExtra("appWidgetId", this.appWidgetId);
         // -1 is Activity.RESULT_OK. The host needs this result, with the widget id under the
         // appWidgetId key, before it keeps the widget.
         this.setResult(-1, intent);
         this.finish();
      }
   }

   public final ActivityAppWidgetConfigBinding getBinding() {
      ActivityAppWidgetConfigBinding current = this.binding;
      if (current == null) {
         KotlinIntrinsics.throwUninitializedPropertyAccessException("binding");
         return null;
      } else {
         return current;
      }
   }

   @Override
   public final View getLayoutView() {
      RelativeLayout root = this.getBinding().root;
      KotlinIntrinsics.checkNotNullExpressionValue("binding.root", root);
      return (View)root;
   }

   @Override
   public final void initData() {
      BaseBundle extras = this.getIntent().getExtras();
      if (extras != null) {
         // A missing key yields NO_WIDGET, so a missing bundle and a missing key both end in
         // finish().
         this.appWidgetId = extras.getInt("appWidgetId", GoodAppWidgetConfigActivity.NO_WIDGET);
      }
      if (this.appWidgetId == GoodAppWidgetConfigActivity.NO_WIDGET) {
         this.finish();
      }
   }

   @Override
   public final void initView() {
      AppWidgetManager wM = AppWidgetManager.getInstance((Context)this);
      AppWidgetProviderInfo appWidgetInfo = wM.getAppWidgetInfo(this.appWidgetId);
      String name = appWidgetInfo.provider.getClassName();
      KotlinIntrinsics.checkNotNullExpressionValue("appWidgetInfo.provider.className", name);
      int previewImgResource = 0;
      // Only these four provider classes are recognized; any other class leaves the preview image
      // as inflated.
      if (KotlinIntrinsics.areEqual(name, NewestGoodSmallAppWidgetProvider.class.getName())) {
         previewImgResource = R.drawable.ic_newest_preview;
         this.getBinding().previewImageView.setImageResource(previewImgResource);
      } else if (KotlinIntrinsics.areEqual(name, NewestGoodBigAppWidgetProvider.class.getName())) {
         previewImgResource = R.drawable.ic_newest_big_preview;
         this.getBinding().previewImageView.setImageResource(previewImgResource);
      } else if (KotlinIntrinsics.areEqual(name, RandomGoodSmallAppWidgetProvider.class.getName())) {
         previewImgResource = R.drawable.ic_random_preview;
         this.getBinding().previewImageView.setImageResource(previewImgResource);
      } else if (KotlinIntrinsics.areEqual(name, RandomGoodBigAppWidgetProvider.class.getName())) {
         previewImgResource = R.drawable.ic_random_big_preview;
         this.getBinding().previewImageView.setImageResource(previewImgResource);
      }
   }

   @Override
   public final void inflateBinding() {
      // Looks up six required views in a fixed order, and id always holds the last id tried. When
      // a lookup returns null, the exception names that resource; for example, if bg2 is absent,
      // id is R.id.bg2. Only the root and previewImageView are kept in the binding.
      View inflate = this.getLayoutInflater().inflate(R.layout.activity_good_appwidget_config, (ViewGroup)null, false);
      int id = R.id.backImageView;
      ImageView backImageView = (ImageView)AppUtils.findChildView(id, inflate);
      if (backImageView != null) {
         id = R.id.bg2;
         View bg2 = AppUtils.findChildView(id, inflate);
         if (bg2 != null) {
            id = R.id.bottomLogoImageView;
            ImageView bottomLogoImageView = (ImageView)AppUtils.findChildView(id, inflate);
            if (bottomLogoImageView != null) {
               id = R.id.headerView;
               RelativeLayout headerView = (RelativeLayout)AppUtils.findChildView(id, inflate);
               if (headerView != null) {
                  id = R.id.previewImageView;
                  ImageView previewImageView = (ImageView)AppUtils.findChildView(id, inflate);
                  if (previewImageView != null) {
                     id = R.id.titleTextView;
                     TextView titleTextView = (TextView)AppUtils.findChildView(id, inflate);
                     if (titleTextView != null) {
                        this.binding = new ActivityAppWidgetConfigBinding((RelativeLayout)inflate, previewImageView);
                        return;
                     }
                  }
               }
            }
         }
      }

      String resourceName = inflate.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public final void loadData() {
      super.loadData();
      // Runs the login and VIP check as soon as data loading starts.
      this.confirmWidgetConfig();
   }

   @Override
   public final void setListener() {
      ActivityAppWidgetConfigBinding viewBinding = this.getBinding();
      // The preview image is the only view given a click handler here.
      ClickHandler listener = new ClickHandler(this, 0);
      viewBinding.previewImageView.setOnClickListener(listener);
   }
}

/*
 * Delete confirmation dialog. onCreate caches the root, the title, both buttons and a radio-style
 * check box, then attaches a ClickHandler to confirm and a MultiClickListener to cancel. It styles
 * the dialog from global state: the background depends on AppUtils.themeMode, the title color is
 * looked up by a key, and the check box tint comes from the color_radio_button resource.
 */
package cn.soldalia.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.soldalia.SoldaLiaApplication;
import cn.soldalia.notes.R;
import cn.soldalia.widget.AppCompatRadioButtonEx;

import common.AppUtils;
import common.Unit;

import compat.FontCompat;

import functions.ValueCallback;

import intrinsics.KotlinIntrinsics;

import app.ui.AppHelpers;
import app.ui.ClickHandler;
import app.ui.MultiClickListener;

public final class UserDeleteConfirmDialog extends BaseDialog {
   public static final int STABLE = 0;
   /**
    * Takes a Boolean; null until set from outside and not invoked in this class.
    */
   public ValueCallback<? super Boolean, Unit> onResultCallback;
   public ViewGroup rootView;
   public TextView titleView;
   public Button confirmButton;
   public Button cancelButton;
   /**
    * Cached in onCreate; only its button tint is set here, and its checked state is not read in
    * this class.
    */
   public AppCompatRadioButtonEx deleteCheckBox;

   public UserDeleteConfirmDialog(Context context) {
      super(context);
   }

   @Override
   public final int getLayoutResId() {
      return R.layout.dialog_confirm_delete;
   }

   // Back press does not dismiss this dialog.
   @Override
   public final void onBackPressed() {
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      View view = this.findViewById(R.id.rootView);
      KotlinIntrinsics.checkNotNullExpressionValue("findViewById(R.id.rootView)", view);
      this.rootView = (ViewGroup)view;
      view = this.findViewById(R.id.titleView);
      KotlinIntrinsics.checkNotNullExpressionValue("findViewById(R.id.titleView)", view);
      this.titleView = (TextView)view;
      view = this.findViewById(R.id.cancelButton);
      KotlinIntrinsics.checkNotNullExpressionValue("findViewById(R.id.cancelButton)", view);
      this.cancelButton = (Button)view;
      view = this.findViewById(R.id.buSureButton);
      KotlinIntrinsics.checkNotNullExpressionValue("findViewById(R.id.buSureButton)", view);
      this.confirmButton = (Button)view;
      view = this.findViewById(R.id.isDeleteCheckBox);
      KotlinIntrinsics.checkNotNullExpressionValue("findViewById(R.id.isDeleteCheckBox)", view);
      this.deleteCheckBox = (AppCompatRadioButtonEx)view;
      Button button = this.confirmButton;
      if (button == null) {
         // The error messages use the view id names (buSureButton, isDeleteCheckBox) rather than
         // the field names, which matters when matching a logged failure to this code.
         KotlinIntrinsics.throwUninitializedPropertyAccessException("buSureButton");
      }

      button.setOnClickListener((ClickHandler) (new ClickHandler(this, 12)));
      button = this.cancelButton;
      if (button == null) {
         KotlinIntrinsics.throwUninitializedPropertyAccessException("cancelButton");
      }

      button.setOnClickListener((MultiClickListener) (new MultiClickListener(this, 10)));
      // Theme modes 0 and 2 use the dark background.
      int themeMode = AppUtils.themeMode;
      // Any other mode keeps the background defined in the layout; the mode is read once, when the
      // dialog is created.
      if (themeMode == 0 || themeMode == 2) {
         View root = this.rootView;
         if (root == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("rootView");
         }

         root.setBackgroundResource(R.drawable.shape_corner_dark);
      }

      TextView title = this.titleView;
      if (title == null) {
         KotlinIntrinsics.throwUninitializedPropertyAccessException("titleView");
      }

      // Runs for every theme mode, after the background choice above.
      AppHelpers.setTextColorFromKey("skin_title_color", title);
      CompoundButton checkBox = (CompoundButton)this.deleteCheckBox;
      if (checkBox == null) {
         KotlinIntrinsics.throwUninitializedPropertyAccessException("isDeleteCheckBox");
      }

      Context appContext = SoldaLiaApplication.context;
      // Resources come from the application context rather than the dialog's, and the theme passed
      // is null, so the tint does not follow the dialog's custom_dialog style.
      Resources resources = SoldaLiaApplication.Companion.getAppContext().getResources();
      int colorRes = R.color.color_radio_button;
      Resources.Theme theme = null;
      ColorStateList tintList = FontCompat.getColorStateList(resources, colorRes, (Resources.Theme)theme);
      checkBox.setButtonTintList(tintList);
   }

}

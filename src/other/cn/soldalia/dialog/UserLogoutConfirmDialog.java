/*
 * Logout confirmation dialog. onCreate caches the root, title and cancel views, attaches a
 * ClickHandler to the confirm button and a MultiClickListener to cancel, then sets a
 * theme-dependent background. It also sets the title color from the skin_title_color key.
 */
package cn.soldalia.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.soldalia.notes.R;

import common.AppUtils;
import common.Unit;

import functions.UnitCallback;

import intrinsics.KotlinIntrinsics;

import app.ui.AppHelpers;
import app.ui.ClickHandler;
import app.ui.MultiClickListener;

public final class UserLogoutConfirmDialog extends BaseDialog {
   public static final int STABLE = 0;
   /**
    * Null until set from outside; not invoked in this class.
    */
   public UnitCallback<Unit> onConfirmCallback;
   /**
    * Held as a plain View; only its background is changed.
    */
   public View rootView;
   public TextView titleView;
   public Button cancelButton;

   public UserLogoutConfirmDialog(Context context) {
      super(context);
   }

   @Override
   public final int getLayoutResId() {
      return R.layout.dialog_confirm_logout;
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
      this.rootView = view;
      view = this.findViewById(R.id.titleView);
      KotlinIntrinsics.checkNotNullExpressionValue("findViewById(R.id.titleView)", view);
      this.titleView = (TextView)view;
      view = this.findViewById(R.id.cancelButton);
      KotlinIntrinsics.checkNotNullExpressionValue("findViewById(R.id.cancelButton)", view);
      this.cancelButton = (Button)view;
      view = this.findViewById(R.id.buSureButton);
      KotlinIntrinsics.checkNotNullExpressionValue("findViewById(R.id.buSureButton)", view);
      // Kept only as a local, so no later code can reach the confirm button through a field of
      // this dialog.
      Button buSureButton = (Button)view;
      buSureButton.setOnClickListener((ClickHandler) (new ClickHandler(this, 13)));
      Button button = this.cancelButton;
      if (button == null) {
         KotlinIntrinsics.throwUninitializedPropertyAccessException("cancelButton");
      }

      button.setOnClickListener((MultiClickListener) (new MultiClickListener(this, 11)));
      // Theme modes 0 and 2 use the dark background.
      int themeMode = AppUtils.themeMode;
      // Any other mode keeps the layout's own background; the mode is read once, when the dialog
      // is created.
      if (themeMode == 0 || themeMode == 2) {
         view = this.rootView;
         if (view == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("rootView");
         }

         view.setBackgroundResource(R.drawable.shape_corner_dark);
      }

      TextView title = this.titleView;
      if (title == null) {
         KotlinIntrinsics.throwUninitializedPropertyAccessException("titleView");
      }

      // Runs for every theme mode, after the background choice.
      AppHelpers.setTextColorFromKey("skin_title_color", title);
   }

}

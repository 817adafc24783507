/*
 * Tip dialog with one confirm button: onCreate checks that the view exists and gives it a
 * ClickHandler built from this dialog and a fixed integer.
 */
package cn.soldalia.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.soldalia.notes.R;

import intrinsics.KotlinIntrinsics;

import app.ui.ClickHandler;

public final class GoodLimitTipDialog extends BaseDialog {
   public static final int STABLE = 0;

   public GoodLimitTipDialog(Context context) {
      super(context);
   }

   @Override
   public final int getLayoutResId() {
      return R.layout.dialog_limit_tip;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      View view = this.findViewById(R.id.buSureButton);
      // Throws with this expression text if the layout has no buSureButton, rather than failing
      // later on a null.
      KotlinIntrinsics.checkNotNullExpressionValue("findViewById(R.id.buSureButton)", view);
      Button buSureButton = (Button)view;
      buSureButton.setOnClickListener((ClickHandler) (new ClickHandler(this, 9)));
   }
}

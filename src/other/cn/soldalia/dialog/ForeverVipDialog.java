/*
 * Purchase dialog. onCreate builds the buy button's label by formatting the forever_vip_button
 * string with AppUtils.vipPrice and attaches a MultiClickListener to the button. It then places
 * the window at the bottom at full width and uses the BottomDialogAnimation style.
 */
package cn.soldalia.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import cn.soldalia.notes.R;

import common.AppUtils;
import common.Unit;

import functions.UnitCallback;

import intrinsics.KotlinIntrinsics;

import java.util.Arrays;

import app.ui.MultiClickListener;

public final class ForeverVipDialog extends BaseDialog {
   public static final int STABLE = 0;
   public UnitCallback<Unit> onActionCallback;

   public ForeverVipDialog(Context context) {
      super(context);
   }

   @Override
   public final int getLayoutResId() {
      return R.layout.dialog_forever_vip;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      TextView foreverBuyButton = (TextView)this.findViewById(R.id.foreverBuyButton);
      String format = this.getContext().getString(R.string.forever_vip_button);
      KotlinIntrinsics.checkNotNullExpressionValue("context.getString(R.string.forever_vip_button)", format);
      // The price is read once, as text via String.valueOf, so a later change to vipPrice shows
      // only in a new dialog. With a format that has a single %s and a price of 30, the %s becomes
      // 30. Arrays.copyOf just copies the one-element argument array.
      CharSequence formatted = (CharSequence) String.format(format, Arrays.copyOf(new Object[]{String.valueOf(AppUtils.vipPrice)}, 1));
      KotlinIntrinsics.checkNotNullExpressionValue("format(format, *args)", formatted);
      format = (String)formatted;
      foreverBuyButton.setText((CharSequence)format);
      foreverBuyButton.setOnClickListener((MultiClickListener) (new MultiClickListener(this, 6)));
      // Shown as a full-width sheet at the bottom of the screen.
      Window window = this.getWindow();
      if (window != null) {
          window.setGravity(Gravity.BOTTOM);
          // -1 and -2 are ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT: full width, with
          // the height sized to the content.
          window.setLayout(-1, -2);
          window.setWindowAnimations(R.style.BottomDialogAnimation);
      }

   }

}

/*
 * Dialog with a share button and a dismiss text: onCreate attaches a MultiClickListener to the
 * first and a ClickHandler to the second, each built from this dialog and a fixed integer.
 */
package cn.soldalia.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import cn.soldalia.notes.R;

import common.Unit;

import functions.UnitCallback;

import app.ui.ClickHandler;
import app.ui.MultiClickListener;

public final class ExportSuccessDialog extends BaseDialog {
   public static final int STABLE = 0;
   /**
    * Public and null until set by a caller; this class neither assigns nor invokes it.
    */
   public UnitCallback<Unit> onActionCallback;

   public ExportSuccessDialog(Context context) {
      super(context);
   }

   @Override
   public final int getLayoutResId() {
      return R.layout.dialog_export_success;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Button shareButton = (Button)this.findViewById(R.id.shareButton);
      shareButton.setOnClickListener((MultiClickListener) (new MultiClickListener(this, 5)));
      TextView dismissButton = (TextView)this.findViewById(R.id.dismissButton);
      dismissButton.setOnClickListener((ClickHandler) (new ClickHandler(this, 8)));
   }

}

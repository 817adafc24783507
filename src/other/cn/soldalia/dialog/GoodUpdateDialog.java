/*
 * Update prompt. onCreate caches the title, APK size and content text views in public fields and
 * gives the confirm button a MultiClickListener built from this dialog and a fixed integer.
 * Nothing in this class sets the text of those views.
 */
package cn.soldalia.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.soldalia.notes.R;

import common.Unit;

import functions.UnitCallback;

import intrinsics.KotlinIntrinsics;

import app.ui.MultiClickListener;

public final class GoodUpdateDialog extends BaseDialog {
   public static final int STABLE = 0;
   /**
    * Null until assigned from outside; not invoked in this class.
    */
   public UnitCallback<Unit> onConfirmCallback;
   /**
    * These three fields are assigned only in onCreate, which Dialog runs on the first show, so
    * they are null before then; write to them after show().
    */
   public TextView titleTextView;
   public TextView apkSizeTextView;
   public TextView contentTextView;

   public GoodUpdateDialog(Context context) {
      super(context);
   }

   @Override
   public final int getLayoutResId() {
      return R.layout.dialog_update_ask;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      View view = this.findViewById(R.id.titleView);
      KotlinIntrinsics.checkNotNullExpressionValue("findViewById(R.id.titleView)", view);
      this.titleTextView = (TextView)view;
      view = this.findViewById(R.id.apkSizeTextView);
      KotlinIntrinsics.checkNotNullExpressionValue("findViewById(R.id.apkSizeTextView)", view);
      this.apkSizeTextView = (TextView)view;
      view = this.findViewById(R.id.contentTextView);
      KotlinIntrinsics.checkNotNullExpressionValue("findViewById(R.id.contentTextView)", view);
      this.contentTextView = (TextView)view;
      view = this.findViewById(R.id.buSureButton);
      KotlinIntrinsics.checkNotNullExpressionValue("findViewById(R.id.buSureButton)", view);
      Button buSureButton = (Button)view;
      buSureButton.setOnClickListener((MultiClickListener) (new MultiClickListener(this, 7)));
   }

}

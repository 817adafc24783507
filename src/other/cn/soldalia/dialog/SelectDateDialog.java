/*
 * Date-picking dialog. onCreate caches the picker, the save and close icons and a text view. It
 * stops the picker from wrapping and from going past the current time, registers a
 * LunarDateUpdater for date changes, and attaches click listeners to save and close. Each cached
 * field is checked before use and throws an uninitialised-property error if it is still null.
 */
package cn.soldalia.dialog;

import app.dialog.callbacks.LunarDateUpdater;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldalia.notes.R;

import com.loper7.date_time_picker.DateTimePicker;

import common.Unit;

import functions.ValueCallback;

import intrinsics.KotlinIntrinsics;

import app.ui.ClickHandler;
import app.ui.MultiClickListener;

public final class SelectDateDialog extends BaseDialog {
   public static final int STABLE = 0;
   /**
    * Takes a Long; it is neither assigned nor invoked in this class.
    */
   public ValueCallback<? super Long, Unit> onDateSelectedListener;
   /**
    * Defaults to 0 and is not written here.
    */
   public long selectedMillis;
   public DateTimePicker dateTimePicker;
   public ImageView saveImageView;
   public ImageView closeImageView;
   public TextView lunaTextView;

   public SelectDateDialog(Context context) {
      super(context);
   }

   @Override
   public final int getLayoutResId() {
      return R.layout.dialog_select_date;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      View view = this.findViewById(R.id.dateTimePicker);
      KotlinIntrinsics.checkNotNullExpressionValue("findViewById(R.id.dateTimePicker)", view);
      this.dateTimePicker = (DateTimePicker)view;
      view = this.findViewById(R.id.saveImageView);
      KotlinIntrinsics.checkNotNullExpressionValue("findViewById(R.id.saveImageView)", view);
      this.saveImageView = (ImageView)view;
      view = this.findViewById(R.id.closeImageView);
      KotlinIntrinsics.checkNotNullExpressionValue("findViewById(R.id.closeImageView)", view);
      this.closeImageView = (ImageView)view;
      view = this.findViewById(R.id.lunaTextView);
      KotlinIntrinsics.checkNotNullExpressionValue("findViewById(R.id.lunaTextView)", view);
      this.lunaTextView = (TextView)view;
      DateTimePicker picker = this.dateTimePicker;
      if (picker == null) {
         KotlinIntrinsics.throwUninitializedPropertyAccessException("dateTimePicker");
      }

      // With wrapping off, scrolling stops at the first or last value instead of cycling round.
      picker.setWrapSelectorWheel(false);
      // The upper limit set below is the clock reading at onCreate. Because onCreate runs once per
      // dialog, showing the same instance again later keeps that older limit.
      picker = this.dateTimePicker;
      if (picker == null) {
         KotlinIntrinsics.throwUninitializedPropertyAccessException("dateTimePicker");
      }

      // Dates in the future cannot be picked.
      picker.setMaxMillisecond(System.currentTimeMillis());
      picker = this.dateTimePicker;
      if (picker == null) {
         KotlinIntrinsics.throwUninitializedPropertyAccessException("dateTimePicker");
      }

      // Registered after both limits are set and constructed with this dialog instance, so it is
      // in place before the user changes anything.
      picker.setOnDateTimeChangedListener(new LunarDateUpdater(this));
      ImageView imageView = this.saveImageView;
      if (imageView == null) {
         KotlinIntrinsics.throwUninitializedPropertyAccessException("saveImageView");
      }

      // The save icon gets a ClickHandler and the close icon a MultiClickListener, each built from
      // this dialog and a fixed integer.
      imageView.setOnClickListener((ClickHandler) (new ClickHandler(this, 10)));
      imageView = this.closeImageView;
      if (imageView == null) {
         KotlinIntrinsics.throwUninitializedPropertyAccessException("closeImageView");
      }

      imageView.setOnClickListener((MultiClickListener) (new MultiClickListener(this, 8)));
   }

}

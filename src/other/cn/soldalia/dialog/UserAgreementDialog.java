/*
 * Agreement dialog. onCreate caches the text view and both buttons, then gives the agree button a
 * ClickHandler and the refuse text a MultiClickListener. It turns two fixed character ranges of
 * the agreement description into clickable spans whose listeners are AgreementAcceptAction and
 * AgreementDeclineAction. The text view gets LinkMovementMethod so the spans respond to taps.
 */
package cn.soldalia.dialog;

import app.dialog.callbacks.AgreementAcceptAction;
import app.dialog.callbacks.AgreementDeclineAction;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.soldalia.notes.R;

import common.Unit;

import functions.UnitCallback;
import functions.ValueCallback;

import intrinsics.KotlinIntrinsics;

import spans.SkinActivityDelegate;

import app.ui.ClickHandler;
import app.ui.MultiClickListener;

public final class UserAgreementDialog extends BaseDialog {
   public static final int STABLE = 0;
   /**
    * The three callbacks are public and null until assigned from outside; none of them is called
    * in this class.
    */
   public ValueCallback<? super Integer, Unit> onOptionSelected;
   public UnitCallback<Unit> onAgreeCallback;
   public UnitCallback<Unit> onRefuseCallback;
   public TextView contentTextView;
   public Button agreeButton;
   public TextView refuseButton;

   public UserAgreementDialog(Context context) {
      super(context);
   }

   @Override
   public final int getLayoutResId() {
      return R.layout.dialog_user_aggreement;
   }

   // Back press does not dismiss this dialog.
   @Override
   public final void onBackPressed() {
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      View view = this.findViewById(R.id.contentTextView);
      KotlinIntrinsics.checkNotNullExpressionValue("findViewById(R.id.contentTextView)", view);
      this.contentTextView = (TextView)view;
      view = this.findViewById(R.id.buSureButton);
      KotlinIntrinsics.checkNotNullExpressionValue("findViewById(R.id.buSureButton)", view);
      this.agreeButton = (Button)view;
      view = this.findViewById(R.id.refuseButton);
      KotlinIntrinsics.checkNotNullExpressionValue("findViewById(R.id.refuseButton)", view);
      this.refuseButton = (TextView)view;
      Button button = this.agreeButton;
      if (button == null) {
         KotlinIntrinsics.throwUninitializedPropertyAccessException("agreeButton");
      }

      button.setOnClickListener((ClickHandler) (new ClickHandler(this, 11)));
      TextView textView = this.refuseButton;
      if (textView == null) {
         KotlinIntrinsics.throwUninitializedPropertyAccessException("refuseButton");
      }

      textView.setOnClickListener((MultiClickListener) (new MultiClickListener(this, 9)));
      // Two clickable ranges inside the agreement description text.
      SpannableString agreementStr = new SpannableString((CharSequence)this.getContext().getString(R.string.user_aggreement_desc));
      SkinActivityDelegate agreementSpan = new SkinActivityDelegate();
      // The same local is reused: it first holds the AgreementAcceptAction for the first span,
      // then is reassigned to the AgreementDeclineAction for the second.
      UnitCallback<Unit> action = new AgreementAcceptAction(this);
      agreementSpan.listener = action;
      SkinActivityDelegate refuseSpan = new SkinActivityDelegate();
      action = new AgreementDeclineAction(this);
      refuseSpan.listener = action;
      // The offsets are fixed and end-exclusive, so the spans cover characters 32–37 and 40–45 of
      // whatever text the resource holds. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. A description
      // shorter than 46 characters makes setSpan throw IndexOutOfBoundsException.
      agreementStr.setSpan(agreementSpan, 32, 38, 33);
      agreementStr.setSpan(refuseSpan, 40, 46, 33);
      textView = this.contentTextView;
      if (textView == null) {
         KotlinIntrinsics.throwUninitializedPropertyAccessException("contentTextView");
      }

      textView.setText((CharSequence)agreementStr);
      textView = this.contentTextView;
      if (textView == null) {
         KotlinIntrinsics.throwUninitializedPropertyAccessException("contentTextView");
      }

      // Without LinkMovementMethod a TextView does not pass taps to its clickable spans, so
      // neither action would run.
      textView.setMovementMethod(LinkMovementMethod.getInstance());
      textView = this.contentTextView;
      if (textView == null) {
         KotlinIntrinsics.throwUninitializedPropertyAccessException("contentTextView");
      }

      // Color 0 is fully transparent, so a tapped span shows no highlight box.
      textView.setHighlightColor(0);
   }

}

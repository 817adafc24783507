// Small working replacement for KProgressHUD, which no registry here serves: only the members this app calls.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A dimmed dialog holding a spinner and an optional label. */
public class KProgressHUD {
    public enum Style { SPIN_INDETERMINATE }

    private final Dialog dialog;
    private final TextView label;

    public KProgressHUD(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#B0000000"));
        background.setCornerRadius(10 * density);
        box.setBackground(background);
        box.addView(new ProgressBar(context));
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setPadding(0, padding / 2, 0, 0);
        label.setVisibility(View.GONE);
        box.addView(label);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /** Only the indeterminate spinner exists. */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD setLabel(String text) {
        label.setText(text);
        label.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    /** The platform spinner keeps its own pace, so the speed is not applied. */
    public KProgressHUD setAnimationSpeed(int scale) {
        return this;
    }

    /** How dark the screen behind the HUD gets, 0 to 1. */
    public KProgressHUD setDimAmount(float dimAmount) {
        dialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    public KProgressHUD show() {
        if (!dialog.isShowing()) dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }
}

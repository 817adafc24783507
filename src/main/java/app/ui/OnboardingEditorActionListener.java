/*
 * Handles editor actions on an onboarding text field. Either the IME Done action or an Enter key
 * press calls OnboardingActivity.saveFirstGoodNote, and the event is then reported as consumed.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.soldalia.activity.OnboardingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingEditorActionListener implements TextView.OnEditorActionListener {
    public final OnboardingActivity activity;

    public OnboardingEditorActionListener(OnboardingActivity onboardingActivity) {
        this.activity = onboardingActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean isDoneAction;
        boolean isEnterKey;
        boolean isEnterDown;
        OnboardingActivity onboardingActivity = this.activity;
        Intrinsics.checkNotNullParameter(onboardingActivity, "this$0");
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            isDoneAction = true;
        } else {
            isDoneAction = false;
        }
        // A null KeyEvent counts as not Enter, so the getKeyCode call is never reached with null.
        if (keyEvent == null || keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
            isEnterKey = false;
        } else {
            isEnterKey = true;
        }
        if (!isEnterKey || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            isEnterDown = false;
        } else {
            isEnterDown = true;
        }
        // Only the key-down half of Enter counts, so one press saves once rather than on both down
        // and up. Anything else returns false and leaves the event to default handling.
        if (isDoneAction || isEnterDown) {
            onboardingActivity.saveFirstGoodNote();
            return true;
        }
        return false;
    }
}

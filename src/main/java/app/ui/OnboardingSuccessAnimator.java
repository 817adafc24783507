/*
 * Holds the onboarding activity and a vertical offset, and when run switches the activity's fourth
 * page to its success views. The steps run in a fixed order: hide the input layout, show the
 * success layout, set each success view to alpha 0 and push the card down by the offset, start the
 * 500 ms fade-ins, make the confetti view visible, post the confetti start, and post a follow-up
 * OnboardingTaskRunnable for 3.5 seconds later. It touches views directly, so it has to run on the
 * thread that owns them.
 */
package app.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soldalia.activity.OnboardingActivity;
import cn.soldalia.widget.EmojiKonfettView;

import io.github.dramero.drafts.ext.ViewExtKt;
import kotlin.jvm.internal.Intrinsics;
import nl.dionsegijn.konfetti.core.PartyFactory;
import nl.dionsegijn.konfetti.core.emitter.Emitter;
import nl.dionsegijn.konfetti.core.emitter.EmitterConfig;

import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/**
 * Switches onboarding page 4 from its input state to its success state, then fades the success
 * views in and starts confetti. Every view field is checked for null first; a null field passes
 * its name to Intrinsics.throwUninitializedPropertyAccessException and ends in throw null.
 */
public final class OnboardingSuccessAnimator implements Runnable {
    public final OnboardingActivity activity;
    /**
     * Starting translationY for the card preview; the card animates from this value back to 0, so
     * a positive value makes it slide up into place.
     */
    public final float translationOffset;

    public OnboardingSuccessAnimator(OnboardingActivity activity, float translationOffset) {
        this.activity = activity;
        this.translationOffset = translationOffset;
    }

    @Override
    public final void run() {
        OnboardingActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        RelativeLayout inputLayout = activity.page4InputStateLayout;
        if (inputLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("page4InputStateLayout");
            throw null;
        }
        ViewExtKt.beGone(inputLayout);
        View inputView = activity.page4InputStateLayout;
        if (inputView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("page4InputStateLayout");
            throw null;
        }
        // The input layout is now gone, but its alpha goes back to 1 so it is fully opaque if it
        // is shown again.
        inputView.setAlpha(1.0f);
        RelativeLayout successLayout = activity.page4SuccessLayout;
        if (successLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("page4SuccessLayout");
            throw null;
        }
        ViewExtKt.beVisible(successLayout);
        View titleView = activity.page4SuccessTitleTextView;
        if (titleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("page4SuccessTitleTextView");
            throw null;
        }
        // Alpha is zeroed before the fades start so each view rises from fully transparent;
        // without this, a view already at 1 would appear at once with no visible fade.
        titleView.setAlpha(0.0f);
        View subTitleView = activity.page4SuccessSubTitleTextView;
        if (subTitleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("page4SuccessSubTitleTextView");
            throw null;
        }
        subTitleView.setAlpha(0.0f);
        View cardView = activity.cardPreviewLayout;
        if (cardView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cardPreviewLayout");
            throw null;
        }
        cardView.setAlpha(0.0f);
        View cardOffsetView = activity.cardPreviewLayout;
        if (cardOffsetView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cardPreviewLayout");
            throw null;
        }
        cardOffsetView.setTranslationY(translationOffset);
        // The reminder button is refreshed first and then set to alpha 0, so its new state appears
        // through the fade.
        activity.updateReminderButton();
        View reminderView = activity.reminderButton;
        if (reminderView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reminderButton");
            throw null;
        }
        reminderView.setAlpha(0.0f);
        View startView = activity.startUsingButton;
        if (startView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("startUsingButton");
            throw null;
        }
        startView.setAlpha(0.0f);
        // Views that fade in together once the success page is shown
        TextView[] fadeInViews = new TextView[4];
        TextView title = activity.page4SuccessTitleTextView;
        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("page4SuccessTitleTextView");
            throw null;
        }
        fadeInViews[0] = title;
        TextView subTitle = activity.page4SuccessSubTitleTextView;
        if (subTitle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("page4SuccessSubTitleTextView");
            throw null;
        }
        fadeInViews[1] = subTitle;
        TextView reminder = activity.reminderButton;
        if (reminder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reminderButton");
            throw null;
        }
        fadeInViews[2] = reminder;
        TextView startUsing = activity.startUsingButton;
        if (startUsing == null) {
            Intrinsics.throwUninitializedPropertyAccessException("startUsingButton");
            throw null;
        }
        fadeInViews[3] = startUsing;
        // Each of the four views gets its own 500 ms alpha animation, started in this loop.
        Iterator iterator = Arrays.asList(fadeInViews).iterator();
        while (iterator.hasNext()) {
            ((TextView) iterator.next()).animate().alpha(1.0f).setDuration(500L).start();
        }
        View cardAnimView = activity.cardPreviewLayout;
        if (cardAnimView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cardPreviewLayout");
            throw null;
        }
        // The card fades in and slides from the offset to 0 over the same 500 ms as the text
        // views.
        cardAnimView.animate().alpha(1.0f).translationY(0.0f).setDuration(500L).start();
        EmojiKonfettView konfettiView = activity.konfettiView;
        if (konfettiView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("konfettiView");
            throw null;
        }
        ViewExtKt.beVisible(konfettiView);
        // Konfetti emitter that releases 18 particles spread over 2 seconds.
        EmitterConfig emitterConfig = new Emitter(2L, TimeUnit.SECONDS).max(18);
        View postView = activity.konfettiView;
        if (postView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("konfettiView");
            throw null;
        }
        // The start is posted to the view's queue rather than called directly, so it runs after
        // this method returns and after the visibility change has been processed.
        postView.post(() -> activity.konfettiView.start(new PartyFactory(emitterConfig).build()));
        View delayView = activity.konfettiView;
        if (delayView != null) {
            // The 3500 ms delay outlasts both the 2 second emission and the 500 ms fades before
            // OnboardingTaskRunnable with code 2 runs.
            delayView.postDelayed(new OnboardingTaskRunnable(activity, 2), 3500L);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("konfettiView");
            throw null;
        }
    }
}

/*
 * Opens the legal page chosen by link position on the splash screen. Position 0 opens the user
 * agreement and position 1 the privacy policy, each through GoodWebViewActivity with a Chinese or
 * English address chosen by LanguageManager and a title from string resources. Any other position
 * does nothing.
 */
package app.ui;

import cn.soldalia.ext.IntExtKt;
import cn.soldalia.util.LanguageManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import cn.soldalia.activity.GoodWebViewActivity;
import cn.soldalia.activity.SplashActivity;

public final class PolicyLinkHandler extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final SplashActivity activity;

    public PolicyLinkHandler(SplashActivity activity) {
        // Arity 1 passed to Lambda matches the single parameter of invoke.
        super(1);
        this.activity = activity;
    }

    @Override
    public final Unit invoke(Integer position) {
        // Unboxing throws a NullPointerException if the position is null.
        int index = position;
        SplashActivity activity = this.activity;
        if (index == 0) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            GoodWebViewActivity.start(activity, LanguageManager.isChinese() ? "https://notes.example/terms/" : "https://notes.example/terms/en/", IntExtKt.res2Str(cn.soldalia.notes.R.string.user_agreement));
        } else if (index == 1) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            GoodWebViewActivity.start(activity, LanguageManager.isChinese() ? "https://notes.example/privacy/" : "https://notes.example/privacy/en/", IntExtKt.res2Str(cn.soldalia.notes.R.string.privacy_policy));
        }
        return Unit.INSTANCE;
    }
}

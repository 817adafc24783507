package app.ui;

import app.main.LocaleUtil;
import cn.soldalia.activity.GoodWebViewActivity;
import cn.soldalia.activity.SplashActivity;

/**
 * Index 0 opens the user agreement and index 1 the privacy policy, each in the language LocaleUtil
 * reports; other indexes do nothing.
 */
public final class PolicyLinkHandler extends m6.k_2 implements l6.l_2 {
    public final SplashActivity activity;

    public PolicyLinkHandler(SplashActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        int index = ((Number) obj).intValue();
        SplashActivity activity = this.activity;
        if (index == 0) {
            m6.i_2.f("activity", activity);
            GoodWebViewActivity.start(activity, LocaleUtil.isChinese() ? "https://notes.example/terms/" : "https://notes.example/terms/en/", a6.i_2.e1(cn.soldalia.notes.R.string.user_agreement));
        } else if (index == 1) {
            m6.i_2.f("activity", activity);
            GoodWebViewActivity.start(activity, LocaleUtil.isChinese() ? "https://notes.example/privacy/" : "https://notes.example/privacy/en/", a6.i_2.e1(cn.soldalia.notes.R.string.privacy_policy));
        }
        // The same value is returned for every index, including ignored ones.
        return a6.k_2.a;
    }
}

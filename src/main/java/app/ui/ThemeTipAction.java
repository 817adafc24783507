package app.ui;

import app.common.AppUtils;

import cn.soldalia.notes.R;

public final class ThemeTipAction extends m6.k_2 implements l6.a_2 {
    public static final ThemeTipAction INSTANCE = new ThemeTipAction();

    public ThemeTipAction() {
        super(0);
    }

    @Override // l6.a_2
    public final Object invoke() {
        int themeIndex = AppUtils.themeIndex;
        // Themes 4, 5 and 7 have their own tips. Every other index gets the generic change-theme
        // tip.
        kotlinx.coroutines.internal.m_2.M(AppUtils.getString(themeIndex == 4 ? R.string.change_theme_tip_sub : themeIndex == 5 ? R.string.joy_theme_tip : themeIndex == 7 ? R.string.frog_theme_tip : R.string.change_theme_tip));
        return a6.k_2.a;
    }
}

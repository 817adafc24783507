package app.ui;

import app.common.AppUtils;
import app.content.HintTexts;
import app.content.LunarFormat;

import cn.soldalia.activity.GoodSettingActivity;
import cn.soldalia.notes.R;

public final class LanguageSwitchAction extends m6.k_2 implements l6.a_2 {
    public final GoodSettingActivity activity;

    public LanguageSwitchAction(GoodSettingActivity goodSettingActivity) {
        super(0);
        this.activity = goodSettingActivity;
    }

    @Override // l6.a_2
    public final Object invoke() {
        HintTexts.loadHints();
        LunarFormat.weekdayNames = LunarFormat.loadWeekdayNames();
        kotlinx.coroutines.internal.m_2.M(AppUtils.getString(R.string.language_switched));
        activity.recreate();
        return a6.k_2.a;
    }
}

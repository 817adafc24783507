/*
 * Runs after a language switch: it reloads the hint configuration and week names, toasts a
 * confirmation and recreates the settings activity.
 */
package app.ui;

import cn.soldalia.activity.GoodSettingActivity;
import cn.soldalia.cons.HintConfig;
import cn.soldalia.cons.WeekConstant;
import cn.soldalia.ext.IntExtKt;
import cn.soldalia.notes.R;
import cn.soldalia.util.GoodToaster;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LanguageSwitchAction extends Lambda<Unit> implements Function0<Unit> {
    public final GoodSettingActivity activity;

    public LanguageSwitchAction(GoodSettingActivity goodSettingActivity) {
        super(0);
        this.activity = goodSettingActivity;
    }

    @Override
    public final Unit invoke() {
        // Both refreshes happen before recreate(), so the rebuilt screen reads the updated hints
        // and week names.
        HintConfig.INSTANCE.initConfig();
        WeekConstant.INSTANCE.refreshWeeks();
        GoodToaster.showToast(IntExtKt.res2Str(R.string.language_switched));
        activity.recreate();
        return Unit.INSTANCE;
    }
}

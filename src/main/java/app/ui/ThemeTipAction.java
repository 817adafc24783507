/*
 * One shared, stateless action that shows a theme tip chosen by the current skin type. Types 4, 5
 * and 7 each have their own message, and every other type gets the general change-theme tip.
 */
package app.ui;

import cn.soldalia.ext.IntExtKt;
import cn.soldalia.notes.R;
import cn.soldalia.util.GoodToaster;

import dramero.github.io.baselib.skin.SkinConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ThemeTipAction extends Lambda<Unit> implements Function0<Unit> {
    public static final ThemeTipAction INSTANCE = new ThemeTipAction();

    public ThemeTipAction() {
        super(0);
    }

    @Override
    public final Unit invoke() {
        int themeIndex = SkinConfig.getCurrentSkinType();
        // Worked example: skin type 5 gives joy_theme_tip, and type 6 falls through to
        // change_theme_tip.
        GoodToaster.showToast(IntExtKt.res2Str(themeIndex == 4 ? R.string.change_theme_tip_sub : themeIndex == 5 ? R.string.joy_theme_tip : themeIndex == 7 ? R.string.frog_theme_tip : R.string.change_theme_tip));
        return Unit.INSTANCE;
    }
}

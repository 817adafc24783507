/*
 * Takes a date as epoch milliseconds and shows or hides the dialog's lunar year label depending on
 * locale. For Chinese locales it builds a LunarCalendar from the date and puts the stem, branch
 * and zodiac names from LunarNames into the label. Otherwise it hides the label. In both cases it
 * then stores the millisecond value in the dialog's selectedMillis.
 */
package app.dialog.callbacks;

import android.view.View;
import android.widget.TextView;

import app.main.LocaleUtil;

import cn.soldalia.dialog.SelectDateDialog;

import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import lunarcalendar.LunarCalendar;
import lunartables.LunarNames;

public final class LunarDateUpdater extends Lambda implements Function1 {

    public final Object invoke(Object obj) {
        // The argument must be a Number; any other type throws ClassCastException.
        long millis = ((Number) obj).longValue();
        // The lunar year line is only shown for Chinese locales
        if (LocaleUtil.isChinese()) {
            LunarCalendar lunarCalendar = new LunarCalendar(new Date(millis));
            TextView textView = this.dialog.lunaTextView;
            if (textView != null) {
                int i = lunarCalendar.stemIndex;
                int i2 = lunarCalendar.branchIndex;
                Object[] value = new Object[3];
                // Each name table is indexed one past the calendar's index, so a stemIndex of 0
                // reads stems[1].
                value[0] = LunarNames.stems[i + 1];
                value[1] = LunarNames.branches[i2 + 1];
                value[2] = LunarNames.zodiacs[i2 + 1];
                // The stem and branch names are joined with no gap, then come 年, a space and the
                // zodiac name. Locale.CHINA sets the formatting locale whatever the device locale
                // is.
                String val = String.format(Locale.CHINA, "%s%s年 %s", Arrays.copyOf(value, 3));
                Intrinsics.e("format(locale, format, *args)", val);
                textView.setText(val);
                TextView textView2 = this.dialog.lunaTextView;
                if (textView2 != null) {
                    textView2.setVisibility(View.VISIBLE);
                } else {
                    Intrinsics.n("lunaTextView");
                    throw null;
                }
            } else {
                Intrinsics.n("lunaTextView");
                throw null;
            }
        } else {
            TextView textView3 = this.dialog.lunaTextView;
            if (textView3 != null) {
                textView3.setVisibility(View.GONE);
            } else {
                Intrinsics.n("lunaTextView");
                throw null;
            }
        }
        // Stored on both locale paths, after the label has been updated.
        this.dialog.selectedMillis = millis;
        return Unit.INSTANCE;
    }

    public LunarDateUpdater(SelectDateDialog dialog) {
        super(1);
        this.dialog = dialog;
    }
    public final SelectDateDialog dialog;
}

/*
 * Turns a picked date, given as epoch milliseconds, into a new Calendar, stores it as the edit
 * activity's calendar, and then has the activity redraw its date views.
 */
package app.ui;

import cn.soldalia.activity.GoodEditActivity;

import java.util.Calendar;
import java.util.Date;

public final class DateSelectedCallback implements kotlin.jvm.functions.Function1 {
    public final GoodEditActivity activity;

    public DateSelectedCallback(GoodEditActivity goodEditActivity) {
        this.activity = goodEditActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // The value must be a non-null Long. Another type fails the cast, and null fails on
        // unboxing.
        Long millis = (Long) value;
        long longValue = millis.longValue();
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date(longValue));
        activity.calendar = instance;
        activity.updateDateViews();
        return null;
    }
}

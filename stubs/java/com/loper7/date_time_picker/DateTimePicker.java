// Small working replacement for loper7 DateTimePicker, which no registry here serves: only the members this app calls.
package com.loper7.date_time_picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Year, month and day wheels side by side; starts at now and reports the picked instant in milliseconds. */
public class DateTimePicker extends LinearLayout {
    private final Calendar calendar = Calendar.getInstance();
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private long maxMillisecond = Long.MAX_VALUE;
    private Function1<? super Long, Unit> onDateTimeChanged;

    public DateTimePicker(Context context) {
        this(context, null);
    }

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        year = addWheel();
        month = addWheel();
        day = addWheel();
        refresh();
    }

    public void setWrapSelectorWheel(boolean wrap) {
        year.setWrapSelectorWheel(wrap);
        month.setWrapSelectorWheel(wrap);
        day.setWrapSelectorWheel(wrap);
    }

    /** Latest instant that can be picked; a later current value is pulled back to it. */
    public void setMaxMillisecond(long millisecond) {
        maxMillisecond = millisecond;
        refresh();
    }

    /** Called with the picked instant each time a wheel changes. */
    public void setOnDateTimeChangedListener(Function1<? super Long, Unit> callback) {
        onDateTimeChanged = callback;
    }

    private NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(getContext());
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged());
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private void onWheelChanged() {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year.getValue());
        calendar.set(Calendar.MONTH, month.getValue() - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        refresh();
        if (onDateTimeChanged != null) onDateTimeChanged.invoke(calendar.getTimeInMillis());
    }

    /** Clamps the value to the maximum and sets each wheel's range and value from it. */
    private void refresh() {
        if (calendar.getTimeInMillis() > maxMillisecond) calendar.setTimeInMillis(maxMillisecond);
        Calendar max = Calendar.getInstance();
        if (maxMillisecond != Long.MAX_VALUE) max.setTimeInMillis(maxMillisecond);
        else max.set(2100, Calendar.DECEMBER, 31);
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH) + 1;
        boolean lastYear = y == max.get(Calendar.YEAR);
        boolean lastMonth = lastYear && m == max.get(Calendar.MONTH) + 1;
        year.setMinValue(1900);
        year.setMaxValue(max.get(Calendar.YEAR));
        month.setMinValue(1);
        month.setMaxValue(lastYear ? max.get(Calendar.MONTH) + 1 : 12);
        day.setMinValue(1);
        day.setMaxValue(lastMonth ? max.get(Calendar.DAY_OF_MONTH) : calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        year.setValue(y);
        month.setValue(m);
        day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }
}

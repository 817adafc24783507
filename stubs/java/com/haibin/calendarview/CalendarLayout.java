// Small working replacement for the haibin CalendarView library, which no registry here serves:
// only the members this app calls. CalendarLayout: the vertical container around a CalendarView
// (this app keeps the month always open, so it does not fold into a week).
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}

// Small working replacement for the haibin CalendarView library, which no registry here serves:
// only the members this app calls. BaseView: what a month or week page shares: its days, the
// paints and cell sizes that subclasses draw with, and taps on a day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends View implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Text colours and sizes are fixed here; the library takes them from the CalendarView's layout
     * attributes, such as current_month_text_color.
     */
    protected final Paint mCurMonthTextPaint = textPaint(16, 0xFF333333);
    protected final Paint mOtherMonthTextPaint = textPaint(16, 0xFFCCCCCC);
    protected final Paint mCurMonthLunarTextPaint = textPaint(10, 0xFF999999);
    protected final Paint mOtherMonthLunarTextPaint = textPaint(10, 0xFFDDDDDD);
    protected final Paint mSchemeTextPaint = textPaint(16, 0xFF333333);
    protected final Paint mCurDayTextPaint = textPaint(16, 0xFFEF5350);
    protected final Paint mCurDayLunarTextPaint = textPaint(10, 0xFFEF5350);
    protected final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected List<Calendar> mItems = new ArrayList<>();
    protected int mItemHeight;
    protected int mItemWidth;
    protected float mTextBaseLine;
    CalendarView mCalendarView;
    private float mX;
    private float mY;

    public BaseView(Context context) {
        super(context);
        mSelectedPaint.setColor(0x50CFCFCF);
        // Every cell is a fixed 56 dp tall here; the library reads the height from the
        // calendar_height attribute, with 56 dp as its default.
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    private Paint textPaint(int sp, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getContext().getResources().getDisplayMetrics()));
        paint.setColor(color);
        return paint;
    }

    /** Called once before each draw of the page. */
    protected void onPreviewHook() {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mItemWidth = w / 7;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mX = event.getX();
        mY = event.getY();
        return super.onTouchEvent(event);
    }

    /** The day under the last touch, or null. */
    private Calendar touched() {
        int column = (int) (mX / mItemWidth);
        int index = (int) (mY / mItemHeight) * 7 + column;
        return column < 7 && index < mItems.size() ? mItems.get(index) : null;
    }

    @Override
    public void onClick(View v) {
        Calendar calendar = touched();
        if (calendar != null) {
            mCalendarView.select(calendar, true);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        Calendar calendar = touched();
        if (calendar != null) {
            mCalendarView.longClick(calendar);
        }
        return true;
    }
}

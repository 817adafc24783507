package cn.soldalia.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.WeekView;

import com.haibin.calendarview.Calendar;

import app.skin2.SkinManager;

public class IndexWeekView extends WeekView {

    public final Paint textPaint = new Paint();
    public final int smallPadding;
    public final int padding;
    public final int indicatorWidth;

    public IndexWeekView(Context context) {
        super(context);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFF333333);
        textPaint.setFakeBoldText(true);
        // At density 2.0 these are 8, 4 and 16 px.
        this.padding = dipToPx(getContext(), 4);
        this.smallPadding = dipToPx(getContext(), 2);
        this.indicatorWidth = dipToPx(getContext(), 8);

        // The skin colour is read once, at construction.
        setBackgroundColor(SkinManager.getInstance().getColor("skin_calendar_bg"));
    }

    public static int dipToPx(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 绘制标记
     */
    @Override
    public final void onDrawScheme(Canvas canvas, Calendar calendarDate, int x) {
        textPaint.setColor(calendarDate.schemeColor);
        int centerX = mItemWidth / 2 + x;
        int left = centerX - indicatorWidth / 2;
        int right = centerX + indicatorWidth / 2;
        // The bar is smallPadding tall and ends padding + smallPadding above mItemHeight. At density 2.0
        // with mItemHeight 120, it runs from 104 to 108 and is 16 px wide around centerX.
        int bottom = mItemHeight - smallPadding - padding;
        int top = bottom - smallPadding;
        canvas.drawRect(left, top, right, bottom, textPaint);
    }

    /**
     * 绘制背景
     */
    @Override
    public final boolean onDrawSelected(Canvas canvas, Calendar calendarDate, int x, boolean hasScheme) {
        Paint backgroundPaint = mSelectedPaint;
        backgroundPaint.setStyle(Paint.Style.FILL);
        // Inset by padding on every side of the mItemWidth by mItemHeight cell.
        canvas.drawRect(padding + x, padding, x + mItemWidth - padding, mItemHeight - padding, backgroundPaint);
        return true;
    }

    @Override
    public final void onDrawText(Canvas canvas, Calendar calendarDate, int cx, boolean hasScheme, boolean isSelected) {
        int centerX = mItemWidth / 2 + cx;
        int textY = -mItemHeight / 6;
        int lunarY = mItemHeight / 10;
        // The current day takes mCurDayTextPaint whether or not there is a scheme. Outside the current month with
        // a scheme, and in any non-current day without one, mCurMonthTextPaint is used.
        Paint dayPaint = hasScheme ? (calendarDate.currentDay ? mCurDayTextPaint : (calendarDate.currentMonth ? mSchemeTextPaint : mCurMonthTextPaint)) : (calendarDate.currentDay ? mCurDayTextPaint : mCurMonthTextPaint);
        canvas.drawText(String.valueOf(calendarDate.day), centerX, mTextBaseLine + textY, dayPaint);
        Paint lunarPaint = hasScheme ? (calendarDate.currentDay ? mCurDayLunarTextPaint : mCurMonthLunarTextPaint) : (calendarDate.currentDay ? mCurDayLunarTextPaint : mCurMonthLunarTextPaint);
        canvas.drawText(calendarDate.lunar, centerX, mTextBaseLine + lunarY, lunarPaint);
    }

    /**
     * Overridden with no body so that the base behaviour does not run.
     */
    @Override
    public final void onPreviewHook() {
        // Do Nothing
    }
}

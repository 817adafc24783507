package cn.soldalia.widget.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import cn.soldalia.notes.R;

import com.haibin.calendarview.MonthView;

import com.haibin.calendarview.Calendar;

public class IndexMonthView extends MonthView {
    public final Paint bitmapPaint = new Paint();
    public final Bitmap indicatorBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.iv_date);
    public final Paint textPaint = new Paint();
    public final int padding;

    public IndexMonthView(Context context) {
        super(context);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFF333333);
        textPaint.setFakeBoldText(true);
        // At density 2.0, 4dp gives 8px.
        this.padding = dipToPx(getContext(), 4);
        bitmapPaint.setAntiAlias(true);
    }

    public static int dipToPx(Context context, float dpVal) {
        // Adding 0.5 before truncating rounds to the nearest pixel. At density 2.75, 4dp is 11.0 +
        // 0.5, which becomes 11.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public final void onDrawScheme(Canvas canvas, Calendar calendarDate, int x, int y) {
        textPaint.setColor(calendarDate.schemeColor);
        // The bitmap is centred in mItemWidth: x + (mItemWidth - w) / 2. With mItemWidth 100 and a bitmap width of 20 it
        // starts at x + 40. It sits padding above y + mItemHeight.
        canvas.drawBitmap(indicatorBitmap, x + (mItemWidth - indicatorBitmap.getWidth()) / 2, y + mItemHeight - indicatorBitmap.getHeight() - padding, bitmapPaint);
    }

    @Override
    public final boolean onDrawSelected(Canvas canvas, Calendar calendarDate, int x, int y, boolean hasScheme) {
        Paint backgroundPaint = mSelectedPaint;
        backgroundPaint.setStyle(Paint.Style.FILL);
        // The fill is inset by padding on all four sides of the mItemWidth by mItemHeight area.
        canvas.drawRect(padding + x, padding + y, x + mItemWidth - padding, y + mItemHeight - padding, backgroundPaint);
        return true;
    }

    @Override
    public final void onDrawText(Canvas canvas, Calendar calendarDate, int cx, int cy, boolean hasScheme, boolean isSelected) {
        int centerX = mItemWidth / 2 + cx;
        // The day text is raised by mItemHeight / 6 and the lunar text lowered by mItemHeight / 10. With mItemHeight 120 that is
        // -20 and +12, before mTextBaseLine is added.
        int textY = cy - mItemHeight / 6;
        int lunarY = cy + mItemHeight / 10;
        // The current day always gets mCurDayTextPaint. Otherwise it depends on the month and on whether there is
        // a scheme.
        Paint dayPaint = hasScheme ? (calendarDate.currentDay ? mCurDayTextPaint : (calendarDate.currentMonth ? mSchemeTextPaint : mOtherMonthTextPaint)) : (calendarDate.currentDay ? mCurDayTextPaint : (calendarDate.currentMonth ? mCurMonthTextPaint : mOtherMonthTextPaint));
        canvas.drawText(String.valueOf(calendarDate.day), centerX, mTextBaseLine + textY, dayPaint);
        Paint lunarPaint = hasScheme ? (calendarDate.currentDay ? mCurDayLunarTextPaint : mCurMonthLunarTextPaint) : (calendarDate.currentMonth ? mCurMonthLunarTextPaint : mOtherMonthLunarTextPaint);
        canvas.drawText(calendarDate.lunar, centerX, mTextBaseLine + lunarY, lunarPaint);
    }
}

package cn.soldalia.widget.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import cn.soldalia.notes.R;

import com.haibin.calendarview.MonthView;

import calendarmodel.CalendarDate;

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
        dipToPx(getContext(), 2);
        dipToPx(getContext(), 8);
        bitmapPaint.setAntiAlias(true);
    }

    public static int dipToPx(Context context, float dpVal) {
        // Adding 0.5 before truncating rounds to the nearest pixel. At density 2.75, 4dp is 11.0 +
        // 0.5, which becomes 11.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public final void h(Canvas canvas, CalendarDate calendarDate, int x, int y) {
        textPaint.setColor(calendarDate.schemeColor);
        // The bitmap is centred in u: x + (u - w) / 2. With u 100 and a bitmap width of 20 it
        // starts at x + 40. It sits padding above y + t.
        canvas.drawBitmap(indicatorBitmap, x + (u - indicatorBitmap.getWidth()) / 2, y + t - indicatorBitmap.getHeight() - padding, bitmapPaint);
    }

    @Override
    public final void i(Canvas canvas, int x, int y) {
        Paint backgroundPaint = m;
        backgroundPaint.setStyle(Paint.Style.FILL);
        // The fill is inset by padding on all four sides of the u by t area.
        canvas.drawRect(padding + x, padding + y, x + u - padding, y + t - padding, backgroundPaint);
    }

    @Override
    public final void j(Canvas canvas, CalendarDate calendarDate, int cx, int cy, boolean hasScheme, boolean isSelected) {
        int centerX = u / 2 + cx;
        // The day text is raised by t / 6 and the lunar text lowered by t / 10. With t 120 that is
        // -20 and +12, before v is added.
        int textY = cy - t / 6;
        int lunarY = cy + t / 10;
        // The current day always gets p. Otherwise it depends on the month and on whether there is
        // a scheme.
        Paint dayPaint = hasScheme ? (calendarDate.currentDay ? p : (calendarDate.currentMonth ? n : c)) : (calendarDate.currentDay ? p : (calendarDate.currentMonth ? b : c));
        canvas.drawText(String.valueOf(calendarDate.day), centerX, v + textY, dayPaint);
        Paint lunarPaint = hasScheme ? (calendarDate.currentDay ? q : d) : (calendarDate.currentMonth ? d : f);
        canvas.drawText(calendarDate.lunar, centerX, v + lunarY, lunarPaint);
    }
}

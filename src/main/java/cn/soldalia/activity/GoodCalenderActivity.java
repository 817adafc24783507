/*
 * Shows a month calendar for moving between notes by day. findView binds the views and registers
 * this activity as the calendar's select, long-click, year and month listener, and setListener
 * wires the back, today and month-step buttons. initData gives the current month a fixed set of
 * colored markers, while onResume passes the day map built by GoodNoteCache.getCalendarMap() to
 * the calendar. Tapping a past or current day either opens GoodEditActivity for a new note or
 * posts that day's note position on the bus and closes. That choice is made while holding the
 * GoodNoteCache.INSTANCE lock, the same lock onResume takes.
 */
package cn.soldalia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldalia.bean.GoodNoteBean;
import cn.soldalia.notes.R;

import com.blankj.utilcode.util.BusUtils;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import dramero.github.io.baselib.base.BaseActivity;

import cn.soldalia.dao.GoodNoteCache;
import cn.soldalia.util.GoodToaster;

import app.skin2.SkinManager;

import app.ui.AppHelpers;

public class GoodCalenderActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnCalendarLongClickListener, CalendarView.OnYearChangeListener,
        CalendarView.OnMonthChangeListener {
   public CalendarView calendarView;
   public View rootView;
   public ImageView backButton;
   public ImageView lastMonthButton;
   public ImageView nextMonthButton;
   public TextView todayTextView;
   public TextView dateTextView;

   /**
    * Builds one marked calendar cell with no range check, so the caller must pass a real date. The
    * month is one-based, as onCalendarSelect shows when it subtracts one.
    */
   public static com.haibin.calendarview.Calendar createScheme(int year, int month, int day, int schemeColor, String scheme) {
      com.haibin.calendarview.Calendar calendarDate = new com.haibin.calendarview.Calendar();
      calendarDate.year = year;
      calendarDate.month = month;
      calendarDate.day = day;
      calendarDate.schemeColor = schemeColor;
      calendarDate.scheme = scheme;
      return calendarDate;
   }

   /**
    * Long clicks only log the day and month; no state or screen changes.
    */
   public final void onCalendarLongClick(com.haibin.calendarview.Calendar calendarDate) {
      Log.e("jdoe", "  -- " + calendarDate.day + "  --  " + calendarDate.month);
   }

   /**
    * Handles a tapped day. The day is turned into a java.util.Calendar, checked against the
    * current time, and then looked up in the note cache.
    */
   @SuppressLint({"SetTextI18n"})
   public final void onCalendarSelect(com.haibin.calendarview.Calendar calendarDate, boolean isPreview) {
      Calendar calendar = Calendar.getInstance();
      // Converts the library's one-based month to java.util.Date's zero-based month and offsets
      // the year by 1900. For example, day 5 of month 3 in year Y becomes new Date(Y - 1900, 2,
      // 5), which is local midnight of that day.
      calendar.setTime(new Date(calendarDate.year - 1900, calendarDate.month - 1, calendarDate.day));
      // Only continues when isPreview is true; any other select callback returns after building
      // the date, with no effect.
      if (!isPreview) {
         return;
      }

      // The comparison uses local midnight of the chosen day, so today always passes because its
      // midnight is not later than now. Only later days show the exceed-date toast.
      if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
         GoodToaster.showToast(this.getString(R.string.good_exceed_date));
      } else {
         // The position lookup and the navigation that depends on it run under the cache lock.
         synchronized (GoodNoteCache.INSTANCE) {
            int position = GoodNoteCache.checkThisDayFirst(calendar);
            // No note on that day yet: open the editor for a new one
            if (position < 0) {
               // The editor receives the Calendar itself, plus a flag that marks it as a new
               // entry.
               Intent intent = new Intent(this, GoodEditActivity.class);
               intent.putExtra("key_calendar", calendar);
               intent.putExtra("key_new_calendar", true);
               this.startActivity(intent);
            } else {
               // A note already exists for that day. Its position goes to whatever handles
               // EVENT_SCROLL_TO_POSITION, and this activity finishes.
               BusUtils.post("EVENT_SCROLL_TO_POSITION", position);
               this.finish();
            }
         }
      }
   }

   @Override
   public final void findView() {
      this.findViewById(R.id.rl_top);
      this.rootView = this.findViewById(R.id.rootLayout);
      this.backButton = this.findViewById(R.id.iv_back);
      this.lastMonthButton = this.findViewById(R.id.iv_last_month);
      this.nextMonthButton = this.findViewById(R.id.iv_next_month);
      this.todayTextView = this.findViewById(R.id.tv_today);
      this.dateTextView = this.findViewById(R.id.tv_date);
      this.lastMonthButton = this.findViewById(R.id.iv_last_month);
      this.nextMonthButton = this.findViewById(R.id.iv_next_month);
      this.calendarView = this.findViewById(R.id.calendarView);
      CalendarLayout layout = this.findViewById(R.id.calendarLayout);
      // These registrations route taps to onCalendarSelect and pager moves to onMonthChange.
      this.calendarView.setOnCalendarSelectListener(this);
      this.calendarView.setOnYearChangeListener(this);
      CalendarView view = this.calendarView;
      view.setOnCalendarLongClickListener(this, false);
      view.setOnMonthChangeListener(this);
   }

   @SuppressLint({"SetTextI18n"})
   @Override
   public final void initView() {
      // The background and title colors are read from the active skin by key, so they follow
      // whichever skin SkinManager has loaded.
      this.rootView.setBackgroundColor(SkinManager.getInstance().getColor("skin_calendar_bg"));
      AppHelpers.setTextColorFromKey("skin_title_color", this.todayTextView);
      AppHelpers.setTextColorFromKey("skin_title_color", this.dateTextView);
   }

   @Override
   public final void onResume() {
      super.onResume();
      CalendarView calendarView = this.calendarView;
      Map<String, com.haibin.calendarview.Calendar> calendarMap;
      // Holds the cache lock so notes cannot be read here while onCalendarSelect() looks up a position.
      synchronized(GoodNoteCache.INSTANCE) {
         // Rebuilt on every resume, so afterwards it holds one entry per note day.
         calendarMap = GoodNoteCache.getCalendarMap();
      }

      // The map is handed to the calendar after the lock is released, and requestLayout then asks
      // for a new layout pass.
      calendarView.setSchemeDate(calendarMap);
      this.calendarView.requestLayout();
   }

   /**
    * Fills calendar_date_format with the pager's start year first and start month second, so the
    * resource's placeholders must follow that order.
    */
   public final void updateTitle() {
      this.dateTextView.setText(this.getString(R.string.calendar_date_format,
              this.calendarView.getPagerStartYear(),
              this.calendarView.getPagerStartMonth()));
   }

   @Override
   public final void onMonthChange(int year, int month) {
      this.updateTitle();
   }

   @Override
   public final void onYearChange(int year) {
   }

   @Override
   public final int getLayout() {
      return R.layout.layout_activity_calender;
   }

   @Override
   public final void initData() {
      this.calendarView.getCurYear();
      this.updateTitle();
      int year = this.calendarView.getCurYear();
      int month = this.calendarView.getCurMonth();
      HashMap<String, com.haibin.calendarview.Calendar> schemeMap = new HashMap<>();
      // Each key is the toString() of a second createScheme call with the same arguments, so a key
      // and its value describe the same day.
      schemeMap.put(createScheme(year, month, 3, 0xFF40DB25, "假").toString(), createScheme(year, month, 3, 0xFF40DB25, "假"));
      schemeMap.put(createScheme(year, month, 6, 0xFFE69138, "事").toString(), createScheme(year, month, 6, 0xFFE69138, "事"));
      schemeMap.put(createScheme(year, month, 9, 0xFFDF1356, "议").toString(), createScheme(year, month, 9, 0xFFDF1356, "议"));
      schemeMap.put(createScheme(year, month, 13, 0xFFEDC56D, "记").toString(), createScheme(year, month, 13, 0xFFEDC56D, "记"));
      schemeMap.put(createScheme(year, month, 14, 0xFFEDC56D, "记").toString(), createScheme(year, month, 14, 0xFFEDC56D, "记"));
      schemeMap.put(createScheme(year, month, 15, 0xFFAACC44, "假").toString(), createScheme(year, month, 15, 0xFFAACC44, "假"));
      schemeMap.put(createScheme(year, month, 18, 0xFFBC13F0, "记").toString(), createScheme(year, month, 18, 0xFFBC13F0, "记"));
      schemeMap.put(createScheme(year, month, 25, 0xFF13ACF0, "假").toString(), createScheme(year, month, 25, 0xFF13ACF0, "假"));
      schemeMap.put(createScheme(year, month, 27, 0xFF13ACF0, "多").toString(), createScheme(year, month, 27, 0xFF13ACF0, "多"));
      this.calendarView.setSchemeDate(schemeMap);
   }

   @Override
   public final void notifySkinChanged() {
      super.notifySkinChanged();
   }

   @Override
   public final void setListener() {
      // Back closes this screen without changing any state.
      this.backButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            GoodCalenderActivity.this.finish();
         }
      });
      // scrollToCurrent moves the pager to today, and the title is then refreshed here directly.
      this.todayTextView.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            GoodCalenderActivity.this.calendarView.scrollToCurrent();
            GoodCalenderActivity.this.updateTitle();
         }
      });
      // Steps the month pager back by one month
      this.lastMonthButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            GoodCalenderActivity.this.calendarView.scrollToPre();
         }
      });
      // Steps the month pager forward by one month
      this.nextMonthButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            GoodCalenderActivity.this.calendarView.scrollToNext();
         }
      });
   }
}

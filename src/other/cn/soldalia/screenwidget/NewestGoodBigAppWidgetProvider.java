/*
 * Fills each instance of the large "newest" home-screen widget with the content of the most recent
 * note that is not in the trash. A tap anywhere on the widget opens SplashActivity.
 */
package cn.soldalia.screenwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import cn.soldalia.activity.SplashActivity;
import cn.soldalia.bean.GoodNoteBean;
import cn.soldalia.notes.R;

import org.litepal.LitePal;

public final class NewestGoodBigAppWidgetProvider extends AppWidgetProvider {
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] iArr) {
        if (iArr.length == 0) {
            return;
        }
        int length = iArr.length;
        int i = 0;
        while (i < length) {
            int i2 = iArr[i];
            i++;
            // FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE
            PendingIntent intent = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class), 201326592);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.newest_big_widget_content);
            remoteViews.setOnClickPendingIntent(R.id.rootLayout, intent);
            // The query runs once per widget id with the same filter and order, so every instance
            // shows the same note. No matching row falls through to the empty-widget text, while
            // an empty content string is shown as it is.
            GoodNoteBean bean = LitePal.where("trash = 0").order("date desc").findFirst(GoodNoteBean.class);
            String string = null;
            if (bean != null) {
                string = bean.getContent();
            }
            if (string == null) {
                string = context.getString(R.string.widget_empty_text);
            }
            remoteViews.setTextViewText(R.id.contentTextView, string);
            appWidgetManager.updateAppWidget(i2, remoteViews);
        }
    }
}

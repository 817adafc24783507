/*
 * Shows the content of a note returned by AppUtils.getRandomNote on each instance of the large
 * random widget. A tap on the widget opens SplashActivity, and missing or blank content falls back
 * to the empty-widget text.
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

import utils.AppUtils;

public final class RandomGoodBigAppWidgetProvider extends AppWidgetProvider {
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
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.random_good_big_widget_content);
            remoteViews.setOnClickPendingIntent(R.id.rootLayout, intent);
            // Called separately for each widget id in the update rather than once for the whole
            // batch.
            GoodNoteBean randomNote = AppUtils.getRandomNote();
            String string = null;
            if (randomNote != null) {
                string = randomNote.getContent();
            }
            if (string == null) {
                string = context.getString(R.string.widget_empty_text);
            }
            // Both null and empty content end on widget_empty_text. The null case is replaced
            // first, so length() is never called on null.
            if (string.length() == 0) {
                string = context.getString(R.string.widget_empty_text);
            }
            remoteViews.setTextViewText(R.id.contentTextView, string);
            appWidgetManager.updateAppWidget(i2, remoteViews);
        }
    }
}

/*
 * Renders each large "newest note" widget instance: builds views from the big layout, makes the
 * root open SplashActivity, and shows the newest GoodNoteDao note or the placeholder string. Each
 * id is filled independently.
 */
package cn.soldalia.screenwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import cn.soldalia.activity.SplashActivity
import cn.soldalia.dao.GoodNoteDao
import cn.soldalia.notes.R

class NewestGoodBigAppWidgetProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // 当appWidgetIds的size不大于0 没有任何需要当前桌面小组件更新的对象
        if (appWidgetIds.isEmpty()) {
            return
        }

        for (appWidgetId in appWidgetIds) {
            val intent = Intent(context, SplashActivity::class.java)
            // Request code 0 with FLAG_UPDATE_CURRENT gives every instance one shared
            // PendingIntent; FLAG_IMMUTABLE is required from Android 12.
            val pendingIntent: PendingIntent = PendingIntent.getActivity(
                context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            // 通过上下文context获取当前包名packageName和当前桌面小部件布局资源来创建远程视图views
            val views = RemoteViews(
                context.packageName,
                R.layout.newest_big_widget_content
            )
            views.setOnClickPendingIntent(R.id.rootLayout, pendingIntent)

            val bean = GoodNoteDao.fetchNewestNote()

            // Only a null note falls back to the placeholder; an empty content string is shown as
            // is.
            val content = bean?.content ?: context.getString(R.string.widget_empty_text)
            views.setTextViewText(R.id.contentTextView, content)

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}

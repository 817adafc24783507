package app.ui;

import android.content.Intent;
import android.net.Uri;

import cn.soldalia.activity.GoodShareActivity;

public final class ShareImageAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    public final GoodShareActivity activity;

    public ShareImageAction(GoodShareActivity goodShareActivity) {
        super(1);
        this.activity = goodShareActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final kotlin.Unit invoke(String path) {
        Uri uri = com.blankj.utilcode.util.UriUtils.file2Uri(com.blankj.utilcode.util.FileUtils.getFileByPath(path));
        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.TEXT", "");
        intent.putExtra("android.intent.extra.STREAM", uri);
        intent.setType("image/*");
        // FLAG_ACTIVITY_NEW_TASK is added to the chooser intent, not to the inner send intent.
        Intent chooser = Intent.createChooser(intent, "").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (chooser != null) {
            GoodShareActivity goodShareActivity = this.activity;
            // The flag is set before startActivity, so it is already true when the activity pauses
            // for the chooser.
            goodShareActivity.pendingShare = true;
            goodShareActivity.startActivity(chooser);
        }
        return kotlin.Unit.INSTANCE;
    }
}

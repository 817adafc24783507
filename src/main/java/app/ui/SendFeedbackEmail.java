/*
 * Builds a mailto URI to the fixed support address, with the localized suggestion title as
 * subject, and opens it with an ACTION_SENDTO intent. If no app can handle it, a toast says no
 * email app exists. The checks before that throw IllegalArgumentException for a null context, an
 * address rejected by Android's email pattern, or a subject that is null or contains a line break.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;

import cn.soldalia.activity.GoodSettingActivity;
import cn.soldalia.ext.IntExtKt;
import cn.soldalia.notes.R;
import cn.soldalia.util.GoodToaster;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SendFeedbackEmail extends Lambda<Unit> implements Function0<Unit> {
    public final GoodSettingActivity activity;

    public SendFeedbackEmail(GoodSettingActivity goodSettingActivity) {
        super(0);
        this.activity = goodSettingActivity;
    }

    @Override
    public final Unit invoke() {
        // The LinkedHashSet drops duplicate recipients and keeps their insertion order in the URI.
        Set<String> to = new LinkedHashSet<>();
        Context context = this.activity;
        if (context == null) {
            throw new IllegalArgumentException("Argument must not be null");
        }
        if (!Patterns.EMAIL_ADDRESS.matcher("support@app.example").matches()) {
            throw new IllegalArgumentException("Argument is not a valid email address (according to Patterns.EMAIL_ADDRESS)");
        }
        to.add("support@app.example");
        String subj = context.getString(R.string.submit_suggestion);
        if (subj == null) {
            throw new IllegalArgumentException("Argument must not be null");
        }
        if (subj.indexOf('\r') != -1 || subj.indexOf('\n') != -1) {
            throw new IllegalArgumentException("Argument must not contain line breaks");
        }
        StringBuilder builder = new StringBuilder(1024);
        builder.append("mailto:");
        // Recipients are comma-separated and URI-encoded with '@' kept.
        String separator = "";
        for (String address : to) {
            // Worked example: one address gives "mailto:" + address, and a second one would add
            // "," + address. Uri.encode keeps '@' and escapes other reserved characters.
            builder.append(separator).append(Uri.encode(address, "@"));
            separator = ",";
        }
        // The subject is fully encoded, so a subject "A B" ends the URI with "?subject=A%20B".
        builder.append('?').append("subject").append('=').append(Uri.encode(subj));
        String uri = builder.toString();
        Uri email = Uri.parse(uri);
        Intent intent = new Intent("android.intent.action.SENDTO", email);
        // resolveActivity returns null when no installed app handles the mailto intent, so
        // startActivity is called only when a handler exists.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            GoodToaster.showToast(IntExtKt.res2Str(R.string.no_email_app));
        }
        return Unit.INSTANCE;
    }
}

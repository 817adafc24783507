/*
 * One shared, stateless handler for a failed account delete request: it shows a localized failure
 * toast and logs the error at warning level, ignoring its first argument.
 */
package app.ui;

import android.util.Log;

import cn.soldalia.ext.IntExtKt;
import cn.soldalia.notes.R;
import cn.soldalia.util.GoodToaster;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class DeleteFailureHandler extends Lambda<Unit> implements Function2<Object, Throwable, Unit> {
    public static final DeleteFailureHandler INSTANCE = new DeleteFailureHandler();

    public DeleteFailureHandler() {
        super(2);
    }

    @Override
    public final Unit invoke(Object scope, Throwable error) {
        GoodToaster.showToast(IntExtKt.res2Str(R.string.account_delete_failed));
        // Only getMessage() is logged, so the stack trace is dropped, and a null message prints as
        // "null".
        Log.w("GoodSetting", "Failed to submit delete request: " + error.getMessage());
        return Unit.INSTANCE;
    }
}

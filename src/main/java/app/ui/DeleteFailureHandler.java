package app.ui;

import android.util.Log;

import app.common.AppUtils;

import cn.soldalia.notes.R;

/**
 * Shared failure handler for the account-delete request. It shows a toast and logs the error
 * message as a warning.
 */
public final class DeleteFailureHandler extends m6.k_2 implements l6.p_2 {
    public static final DeleteFailureHandler INSTANCE = new DeleteFailureHandler();

    public DeleteFailureHandler() {
        super(2);
    }

    @Override // l6.p_2
    public final Object d(Object scope, Object error) {
        Throwable it = (Throwable) error;
        kotlinx.coroutines.internal.m_2.M(AppUtils.getString(R.string.account_delete_failed));
        Log.w("GoodSetting", "Failed to submit delete request: " + it.getMessage());
        return a6.k_2.a;
    }
}

/*
 * Handles the Boolean result of an import: it picks one of two fixed messages by that result,
 * passes it to m_2.M, then calls a() on the progress HUD it was built with.
 */
package backup;

import com.kaopiz.kprogresshud.KProgressHUD;

import core.Unit;
import functions.ValueCallback;
import kotlinx.coroutines.internal.m_2;
import runtime.Lambda;

public final class ImportResultCallback extends Lambda implements ValueCallback {

    public final KProgressHUD progressHud;

    public ImportResultCallback(KProgressHUD progressHud) {
        super(1);
        this.progressHud = progressHud;
    }

    @Override
    public Object invoke(Object o) {
        String s = ((Boolean) o).booleanValue() ? "导入成功" : "导入失败";
        m_2.M(s);
        progressHud.a();
        return Unit.INSTANCE;
    }
}

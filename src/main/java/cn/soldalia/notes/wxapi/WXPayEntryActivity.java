/*
 * Receives WeChat SDK payment callbacks, wired the same way as the login entry activity: the
 * shared IWXAPI from the application handles each incoming intent, and the SDK calls back into
 * onResp. A response of type 5 gets a toast and a log line chosen by its error code and is posted
 * on the event bus. Anything else, including null, is only logged. The activity finishes in every
 * case.
 */
package cn.soldalia.notes.wxapi;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import cn.soldalia.SoldaLiaApplication;

import com.blankj.utilcode.util.BusUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import cn.soldalia.util.GoodToaster;

public final class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    public IWXAPI wxApi;
    /**
     * Tag used by each Log.d call in onResp.
     */
    public final String logTag = "WXPayEntryActivity";

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Application application = getApplication();
        IWXAPI iwxapi = null;
        SoldaLiaApplication soldaLiaApplication = application instanceof SoldaLiaApplication ? (SoldaLiaApplication) application : null;
        if (soldaLiaApplication != null) {
            iwxapi = soldaLiaApplication.wxApi;
        }
        this.wxApi = iwxapi;
        if (iwxapi != null) {
            iwxapi.handleIntent(getIntent(), this);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        IWXAPI iwxapi = this.wxApi;
        if (iwxapi != null) {
            iwxapi.handleIntent(intent, this);
        }
    }

    @Override
    public final void onReq(BaseReq baseReq) {
    }

    @Override
    public final void onResp(BaseResp baseResp) {
        boolean z;
        // The null check runs first, so a null response takes the not-a-payment branch instead of
        // failing on getType().
        if (baseResp == null || baseResp.getType() != 5) {
            z = false;
        } else {
            z = true;
        }
        if (z) {
            int i = baseResp.errCode;
            String str;
            if (i != -2) {
                if (i != -1) {
                    if (i == 0) {
                        GoodToaster.showToast("支付成功");
                        str = "onResp: resp.errCode = 0   支付成功";
                        Log.d(this.logTag, str);
                    }
                    // Reached for code 0 and for any code other than -2 or -1, which get no toast.
                    // Every branch posts EVENT_PAY_SUCCESS with the raw errCode, so subscribers
                    // must read the code to tell success from cancel or error.
                    BusUtils.post("EVENT_PAY_SUCCESS", baseResp.errCode);
                } else {
                    GoodToaster.showToast("支付错误" + baseResp.errCode);
                    str = "onResp: resp.errCode = -1  支付错误";
                    Log.d(this.logTag, str);
                    BusUtils.post("EVENT_PAY_SUCCESS", baseResp.errCode);
                }
            } else {
                GoodToaster.showToast("您已经取消支付");
                str = "onResp: resp.errCode = -2  用户取消";
                Log.d(this.logTag, str);
                BusUtils.post("EVENT_PAY_SUCCESS", baseResp.errCode);
            }
        } else {
            Log.d(this.logTag, "onResp: 不是支付的回调");
        }
        finish();
    }
}

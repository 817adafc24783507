/*
 * Receives WeChat SDK callbacks for this app's login flow. The activity takes the shared IWXAPI
 * from the application object and hands it each launching or relaunching intent, and the SDK then
 * calls onReq or onResp. A successful send-auth response posts the auth code on the event bus, and
 * a failed one shows a toast. Every response ends in finish(), so the activity lasts for one
 * callback.
 */
package cn.soldalia.notes.wxapi;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import cn.soldalia.SoldaLiaApplication;

import com.blankj.utilcode.util.BusUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import cn.soldalia.util.GoodToaster;

public final class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    /**
     * Stays null when the application is not a SoldaLiaApplication or its wxApi is null; both
     * intent methods then skip handleIntent, and no callback fires.
     */
    public IWXAPI wxApi;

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

    public final void showMessageAndFinish(String message) {
        GoodToaster.showToast(message);
        finish();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this new intent instead of the one that
        // first started the activity.
        setIntent(intent);
        IWXAPI iwxapi = this.wxApi;
        if (iwxapi != null) {
            iwxapi.handleIntent(intent, this);
        }
    }

    @Override
    public final void onReq(BaseReq baseReq) {
        // Requests from WeChat are only logged, and the activity is not finished here.
        Log.d("WXEntryActivity", "onReq: ");
    }

    @Override
    public final void onResp(BaseResp baseResp) {
        String message;
        // Only a send-auth response is handled. Every other response type only closes the
        // activity.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            int errCode = baseResp.errCode;
            // Denied, cancelled and any other nonzero code each pick a toast text, and all three
            // then share the showMessageAndFinish call below.
            if (errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                message = "微信授权失败";
            } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                message = "授权操作取消";
            } else if (errCode != BaseResp.ErrCode.ERR_OK) {
                message = "未知错误";
            } else {
                // The cast holds only because a send-auth response is a SendAuth.Resp. The auth
                // code is posted under the login event key.
                String authCode = ((SendAuth.Resp) baseResp).code;
                BusUtils.post("EVENT_WEI_XIN_LOGIN_SUCCESS", authCode);
                finish();
                return;
            }
            showMessageAndFinish(message);
            return;
        }
        finish();
    }
}

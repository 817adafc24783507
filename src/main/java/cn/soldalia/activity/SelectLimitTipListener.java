/*
 * Replaces the picture selector's own limit tip: when a selection would pass the limit, a
 * GoodLimitTipDialog is shown on the given context, and true tells the selector it was handled.
 */
package cn.soldalia.activity;

import android.content.Context;

import cn.soldalia.dialog.GoodLimitTipDialog;

import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnSelectLimitTipsListener;

public final class SelectLimitTipListener implements OnSelectLimitTipsListener {
    @Override
    public final boolean onSelectLimitTips(Context mContext, LocalMedia media, SelectorConfig config, int maxSelectNum) {

        final GoodLimitTipDialog imageLimitDialog = new GoodLimitTipDialog(mContext);
        imageLimitDialog.show();
        return true;
    }
}

/*
 * Holds the signed-in user's profile: the VIP expiry time in milliseconds, nickname, tip text,
 * openid, a sync flag and a stored token kept as JSON text. The VIP checks compare the expiry
 * against the current clock, so their results change over time without any setter call.
 */
package cn.soldalia.bean;

import com.blankj.utilcode.util.GsonUtils;

public final class GoodUserBean {
    /**
     * Epoch milliseconds; getVipTimeLong and getVipExpireDate read this same field.
     */
    private long vipExpireDate;

    private String wechatToken = "";

    private String nickName = "";

    private String vipTip = "";

    private String openid = "";

    private boolean seed;

    private int isSyncOpen;

    public final long getVipTimeLong() {
        return this.vipExpireDate;
    }

    public final void setVipTimeLong(long vipExpireDate) {
        this.vipExpireDate = vipExpireDate;
    }

    public final String getNickName() {
        return this.nickName;
    }

    public final void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public final String getOpenid() {
        return this.openid;
    }

    public final void setOpenid(String openid) {
        this.openid = openid;
    }

    public final String getWechatToken() {
        return this.wechatToken;
    }

    public final void setWechatToken(String wechatToken) {
        this.wechatToken = wechatToken;
    }

    public final boolean isVip() {
        // True only while the expiry lies strictly in the future.
        return this.vipExpireDate - System.currentTimeMillis() > 0;
    }

    public final boolean getSeed() {
        return this.seed;
    }

    public final void setSeed(boolean seed) {
        this.seed = seed;
    }

    public final int isSyncOpen() {
        return this.isSyncOpen;
    }

    public final void setSyncOpen(int isSyncOpen) {
        this.isSyncOpen = isSyncOpen;
    }

    public final boolean isWholeLifeVip() {
        // Divides by the milliseconds in a 365-day year using integer division, so passing the
        // test needs at least 51 whole years left: 51.5 years gives 51 and true, 50.9 years gives
        // 50 and false.
        return (this.vipExpireDate - System.currentTimeMillis()) / 31536000000L > 50;
    }

    public final String getVipTip() {
        return this.vipTip;
    }

    public final void setVipTip(String vipTip) {
        this.vipTip = vipTip;
    }

    public final GoodWeChatToken getWeChatToken() {
        // An empty token string means there is no token and returns null; otherwise the JSON is
        // parsed anew on each call.
        if (this.wechatToken.length() == 0) {
            return null;
        }
        return GsonUtils.getGson().fromJson(this.wechatToken, GoodWeChatToken.class);
    }

    public final long getVipExpireDate() {
        return this.vipExpireDate;
    }

    public final void setVipExpireDate(long vipExpireDate) {
        this.vipExpireDate = vipExpireDate;
    }

    public void addTime(long ts) {
        // Adds to the stored expiry rather than to now, so an already expired date is extended
        // from its past value.
        this.vipExpireDate += ts;
    }
}

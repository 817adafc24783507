/*
 * Holds the outcome of using a redeem code: a success flag and a message. msg starts as a failure
 * text, so a result that never sets it still reads as a failure.
 */
package cn.soldalia.bean;

public final class GoodCodeUseBean {

    private boolean success;
    private String msg = "兑换码使用失败";

    public GoodCodeUseBean() {
    }

    public final String getMsg() {
        return this.msg;
    }

    public final boolean getSuccess() {
        return this.success;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }
}

/*
 * Pairs a user openid with a submit time. Both are boxed, so either may be null; nothing here
 * checks them or fills in a time automatically.
 */
package cn.soldalia.bean;

public class UserDelete {
    private String openid;
    private Long submitTime;

    public UserDelete(String openid, Long submitTime) {
        this.openid = openid;
        this.submitTime = submitTime;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public Long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(Long submitTime) {
        this.submitTime = submitTime;
    }
}

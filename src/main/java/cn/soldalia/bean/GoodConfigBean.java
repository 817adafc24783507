/*
 * Carries app update details and the prices and titles of the month, year and forever plans. The
 * constructor fills only the update fields. The price and title fields have getters, but nothing
 * in this class assigns them, so they keep 0 and null unless set from outside its constructor and
 * setters.
 */
package cn.soldalia.bean;

public class GoodConfigBean {

    private int latestVersionCode;
    private String latestVersionName;
    private String latestApkUrl;
    private String updateLog;
    /**
     * Stored as an int rather than a boolean, so callers compare it against a number.
     */
    private int isForce;

    public int getYearPrice() {
        return yearPrice;
    }

    private int monthPrice;

    private int foreverPrice;

    private String yearTitle;

    private String monthTitle;

    private String foreverTitle;


    private int yearPrice;

    public String getMonthTitle() {
        return monthTitle;
    }

    public String getForeverTitle() {
        return foreverTitle;
    }

    public String getYearTitle() {
        return yearTitle;
    }

    public int getMonthPrice() {
        return monthPrice;
    }

    public int getForeverPrice() {
        return foreverPrice;
    }

    /**
     * Takes boxed Integers but stores ints, so a null latestVersionCode or isForce throws
     * NullPointerException on unboxing.
     */
    public GoodConfigBean(Integer latestVersionCode, String latestVersionName, String latestApkUrl, String updateLog, Integer isForce) {
        this.latestVersionCode = latestVersionCode;
        this.latestVersionName = latestVersionName;
        this.latestApkUrl = latestApkUrl;
        this.updateLog = updateLog;
        this.isForce = isForce;
    }

    public int getLatestVersionCode() {
        return latestVersionCode;
    }

    public void setLatestVersionCode(int latestVersionCode) {
        this.latestVersionCode = latestVersionCode;
    }

    public String getLatestVersionName() {
        return latestVersionName;
    }

    public void setLatestVersionName(String latestVersionName) {
        this.latestVersionName = latestVersionName;
    }

    public String getLatestApkUrl() {
        return latestApkUrl;
    }

    public void setLatestApkUrl(String latestApkUrl) {
        this.latestApkUrl = latestApkUrl;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public int getIsForce() {
        return isForce;
    }

    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }

}

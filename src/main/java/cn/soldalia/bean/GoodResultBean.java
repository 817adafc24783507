/*
 * Generic wrapper for a server response: a numeric code plus a payload of type T. Both fields are
 * exposed to Gson under the names code and data.
 */
package cn.soldalia.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class GoodResultBean<T> {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private T data;

    public final int getCode() {
        return this.code;
    }

    public final T getData() {
        return this.data;
    }

    /**
     * Only code 200 counts as success; any other value, including the default 0, is a failure.
     */
    public final boolean isSuccess() {
        return this.code == 200;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setData(T data) {
        this.data = data;
    }

    public GoodResultBean(int code, T data) {
        this.code = code;
        this.data = data;
    }
}

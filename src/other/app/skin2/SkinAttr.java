/*
 * Holds one view attribute taken from layout XML for reskinning. A value of the form "@" plus a
 * resource id is resolved through the context's resources into its resource type and entry name.
 */
package app.skin2;

import android.content.Context;
import android.util.Log;

import util.AppUtils;

public final class SkinAttr {
    public final String key;
    public String type;
    public final String value;
    public boolean addValue;

    public SkinAttr(Context context, String key, String value) {
        this.key = key;
        // Values like "@123" are resource references: resolve them to their type and entry name.
        if (value.startsWith("@")) {
            String idText = value.substring(1);
            try {
                int resId = Integer.parseInt(idText);
                this.type = context.getResources().getResourceTypeName(resId);
                value = context.getResources().getResourceEntryName(resId);
                Log.i("szjCheckValue:", value + "\t" + this.type);
                this.addValue = true;
            } catch (Exception e) {
                AppUtils.logError("SkinAttr#getCheckValue() 转换失败;10002");
                this.addValue = false;
                value = null;
            }
        }
        this.value = value;
    }

    /**
     * Returns "" rather than null when no type was resolved, so callers can compare types without
     * a null check.
     */
    public final String getType() {
        String type = this.type;
        return type == null ? "" : type;
    }

    public final String toString() {
        return "SkinAttr{key='" + this.key + "', value='" + this.value + "', type='" + this.type + "', isAddValue=" + this.addValue + '}';
    }
}

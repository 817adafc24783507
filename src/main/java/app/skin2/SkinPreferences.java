/*
 * Wraps the private sp_skin preferences file that stores skin_state and skin_path. The instance is
 * assigned from outside, by the SkinManager constructor, and getInstance throws until then.
 */
package app.skin2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

// 获取SharedPreferences保存设置的信息，标志信息
public final class SkinPreferences {

    public static volatile SkinPreferences instance;
    public final SharedPreferences preferences;

    public SkinPreferences(Application application) {
        preferences = application.getSharedPreferences("sp_skin", Context.MODE_PRIVATE);
    }

    public static SkinPreferences getInstance() {
        if (instance != null) {
            return instance;
        } else {
            throw new RuntimeException("SkinSP未初始化;10003");
        }
    }

    // 保存字符串设置
    public void saveString(String key, String s) {
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so a
        // read right after this call already sees the new value.
        this.preferences.edit().putString(key, s).apply();
    }
}

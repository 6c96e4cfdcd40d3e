/*
 * Wraps one private SharedPreferences file, opened through the application context so an instance
 * holds no activity. Missing keys read as "", false or 0, and every setter commits asynchronously
 * with apply.
 */
package cn.velderia.comm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置存储（用户信息、城市、版本等）
 */
public class SharedPref {

    private static final String FILE_NAME = "okbz_pref";

    private SharedPreferences sp;

    public SharedPref(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * An absent key and a stored empty string give the same result.
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void setString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * 退出登录：清除用户信息，保留输入记录、基础数据和版本设置
     */
    public void accountExit() {
        // A single edit with one apply clears the online flag and the user fields together. Keys
        // not listed here survive logout.
        sp.edit().putBoolean(Constants.USER_ONLINE, false)
                .remove(Constants.USER_ID)
                .remove(Constants.USER_TOKEN)
                .remove(Constants.USER_NAME)
                .remove(Constants.USER_NICKNAME)
                .remove(Constants.USER_REALNAME)
                .remove(Constants.USER_MOBILE)
                .remove(Constants.USER_HEADURL)
                .remove(Constants.USER_SEX)
                .remove(Constants.USER_EMAIL)
                .apply();
    }
}

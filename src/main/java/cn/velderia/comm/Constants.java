/*
 * Shared constants. The string fields hold storage key names for user profile and cached data,
 * verification-code types sent as the strings "0" to "3", and a client type. Two paths under
 * external storage are computed at class initialization, with ALBUM_PATH being CACHE_PATH plus
 * "download/". LIMIT_LINES sets a page size of 20.
 */
package cn.velderia.comm;

import android.os.Environment;

/**
 * CacheData uses DATA_BASE as a SharedPref key and DATA_OBJECTBASE as the SaveObjectTools key for
 * the base-data object.
 */
public class Constants {

    /**
     * 手机号
     */
    public static final String USER_MOBILE = "user_mobile";
    /**
     * 秘钥
     */
    public static final String USER_TOKEN = "user_token";
    /**
     * 头像
     */
    public static final String USER_HEADURL = "user_headurl";
    /**
     * 昵称
     */
    public static final String USER_NICKNAME = "user_nickname";
    /**
     * 真实姓名
     */
    public static final String USER_REALNAME = "user_realname";
    /**
     * 用户名
     */
    public static final String USER_NAME = "user_name";
    /**
     * 邮箱
     */
    public static final String USER_EMAIL = "user_email";
    /**
     * 性别
     */
    public static final String USER_SEX = "user_sex";
    /**
     * 在线状态
     */
    public static final String USER_ONLINE = "user_online";
    /**
     * 用户id
     */
    public static final String USER_ID = "user_id";
    /**
     * 忽略版本更新
     */
    public static final String IGNORE_VERSION = "ignore_version";

    /**
     * 城市名
     */
    public static final String DATA_CITYNAME = "data_cityname";
    /**
     * 城市id
     */
    public static final String DATA_CITYID = "data_cityid";
    /**
     * 基本数据版本
     */
    public static final String DATA_BASE = "data_base";
    /**
     * 基本数据
     */
    public static final String DATA_OBJECTBASE = "data_objectbase";
    /**
     * 搜索历史
     */
    public static final String SEARCH_HISTORY = "search_history";

    public static final String DESCRIPTOR = "com.umeng.share";

    /**
     * 保存的秘钥
     */
    public static final String DES_KEY = "YOUR_DES_KEY";
    /**
     * 图片缓存路径
     **/
    public static final String OKBZ = "okbz";
    /**
     * 缓存地址
     */
    public static final String CACHE_PATH = Environment.getExternalStorageDirectory() + "/Android/data/cn.velderia/";
    /**
     * 图片地址
     */
    public static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/Android/data/cn.velderia/download/";

    /**
     * 单页数目
     **/
    public static final int LIMIT_LINES = 20;

    /* -------------- 验证码类型 -------------- */
    /**
     * 注册验证码
     */
    public final static String TYPE_REGISTER = "0";

    /**
     * 登录验证码
     */
    public final static String TYPE_LOGIN = "1";

    /**
     * 修改密码验证码
     */
    public final static String TYPE_MODIFY = "2";

    /**
     * 忘记密码
     */
    public final static String TYPE_FORGET = "3";

    /**
     * 客户端类型
     */
    public final static String MOBILE_TYPE = "1";

    /**
     * 输入记录文件
     */
    public final static String USER_INPUT = "user_input";

    /**
     * Storage key name, like the other lower-case keys. A new key must not reuse an existing
     * string, or two stored values would overwrite each other.
     */
    public static final String VERSIONCODE = "versioncode";
}

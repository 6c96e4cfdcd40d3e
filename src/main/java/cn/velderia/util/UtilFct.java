/*
 * Groups independent static helpers: screen and density metrics, package version lookup, DES
 * encryption of a string, and zero-padded time and date text. It also resolves a content Uri to a
 * readable file path, measures, formats and deletes directory trees, and checks whether an Intent
 * can be handled.
 */
package cn.velderia.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import cn.velderia.comm.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 常用工具方法
 */
public class UtilFct {

    /** 屏幕宽度(px) */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 屏幕高度(px) */
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 rather than 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /** 当前版本号 */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** 当前版本名 */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * DES加密（ECB/PKCS5，Base64输出），同一明文每次结果相同
     */
    public static String encryptToDES(String data) {
        try {
            // DESKeySpec takes the first 8 key bytes and throws if fewer exist. ECB uses no IV,
            // which is why equal input gives equal output.
            DESKeySpec keySpec = new DESKeySpec(Constants.DES_KEY.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
            // NO_WRAP keeps the Base64 text on one line with no line breaks.
            return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** HH:mm */
    public static String getTimeStr(int hour, int minute) {
        // Locale.US keeps the digits ASCII whatever the device language. For example, (9, 5) gives
        // "09:05".
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    /** yyyy-MM-dd，month从1开始 */
    public static String getDateStr(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    /**
     * 由Uri得到文件路径；查不到路径的内容复制到缓存目录
     */
    public static String getFilePath(Context context, Uri uri) {
        // A file Uri already carries its path. Any other Uri is first queried for the media DATA
        // column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        // When the provider gives no path, the content is copied to a timestamped cache file and
        // that path is returned. Any failure, including a null stream, returns null.
        try {
            File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /** 文件夹大小(byte) */
    public static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files == null) {
            // listFiles returns null for a plain file or an unreadable directory. A file then
            // reports its own length, and anything else reports 0.
            return file.isFile() ? file.length() : 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /** 格式化大小，如 1.20MB */
    public static String getFormatSize(double size) {
        // Each step divides by 1024 and stops at the first unit below 1. For example, 1258291
        // bytes is 1228.8 KB, then 1.2 MB, giving "1.20MB". Under 1024 bytes reads "0KB".
        double kb = size / 1024;
        if (kb < 1) {
            return "0KB";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", gb);
    }

    /** 删除文件夹下的文件，deleteThisPath为true时连同此目录一起删除 */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        File file = new File(path);
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                // Children are always deleted together with their own subtrees, so the tree
                // empties bottom-up before the parent's delete is tried. Delete results are
                // ignored.
                deleteFolderFile(f.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    /** 是否有应用能响应此Intent */
    public static boolean judgeIntent(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, the ones an
        // implicit startActivity can reach.
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }
}

/*
 * Stores a Serializable object under a key as the file object_<key> in the app's private files
 * directory, and reads it back by deserializing, so each read builds a new object. Both methods
 * log failures and return normally. A read gives null when the file is absent or cannot be
 * deserialized.
 */
package cn.velderia.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象存储：序列化到应用私有文件，每次读取都得到新的副本
 */
public class SaveObjectTools {

    private Context context;

    public SaveObjectTools(Context context) {
        this.context = context.getApplicationContext();
    }

    private File getFile(String key) {
        return new File(context.getFilesDir(), "object_" + key);
    }

    /**
     * The whole object graph must be Serializable. If it is not, writeObject throws, and the error
     * is only logged.
     */
    public void saveData(Object object, String key) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getFile(key)));
            out.writeObject(object);
            out.close();
        } catch (Exception e) {
            LogInfo.e("saveData: " + e.getMessage());
        }
    }

    public Object getObjectData(String key) {
        File file = getFile(key);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            LogInfo.e("getObjectData: " + e.getMessage());
            return null;
        }
    }
}

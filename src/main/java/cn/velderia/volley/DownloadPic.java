/*
 * Downloads a URL to a file in the album directory on a background thread and reports the outcome
 * on the UI thread through onDownloadSuccess. The boolean is true only when the status was 200 and
 * the whole body was written. Pass the URL first and the target file name second to execute.
 */
package cn.velderia.volley;

import android.os.AsyncTask;

import cn.velderia.comm.Constants;
import cn.velderia.util.LogInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载图片到 Constants.ALBUM_PATH + fileName，execute(url, fileName)；成功与失败都回调
 */
public class DownloadPic extends AsyncTask<String, Void, Boolean> {

    private DownloadPicListener listener;

    public DownloadPic(DownloadPicListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        HttpURLConnection conn = null;
        try {
            File dir = new File(Constants.ALBUM_PATH);
            // The mkdirs result is ignored. If the directory still does not exist, opening the
            // output fails and the task reports false.
            dir.mkdirs();
            conn = (HttpURLConnection) new URL(params[0]).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            // Any status other than 200 counts as failure, and no file is created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(new File(dir, params[1]));
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            LogInfo.e("DownloadPic: " + e.getMessage());
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        listener.onDownloadSuccess(result);
    }
}

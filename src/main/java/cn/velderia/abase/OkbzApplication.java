/*
 * Holds state for the whole process: a singleton reference set in onCreate, one lazily built
 * Volley queue, a stack of live activities and the most recently resumed activity, which the
 * dialogs and toasts here use as their context. The update path goes showUpdataNote, then
 * downLoadApk, which streams the file on a background thread through getFileFromServer while a
 * progress dialog tracks the bytes. Results return to the handler as message codes. Code 99 starts
 * verifyDownloadedApk, which sends 100 to install, or 2 or 4 on failure. The conn field is shared
 * so that the back key can disconnect a running download.
 */
package cn.velderia.abase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.velderia.R;
import cn.velderia.comm.SharedPref;
import cn.velderia.util.LogInfo;
import cn.velderia.util.UtilFct;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Stack;

public class OkbzApplication extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null before the application object has been
     * created.
     */
    private static OkbzApplication okbzApplication;
    private RequestQueue mRequestQueue;

    private Stack<Activity> activityStack=new Stack<Activity>();
    /**
     * Set by BaseActivity.onResume, so it points to the last activity brought to the front.
     */
    private Activity context;

    @Override
    public void onCreate() {
        super.onCreate();
        okbzApplication=this;
        SDKInitializer.initialize(this); // 初始化百度地图SDK
    }

    public void exitApplication() {
        // The analytics agent is told about the shutdown first, then every stacked activity is
        // finished before the process exits.
        MobclickAgent.onKillProcess(context);
        clearStackActivity();
        System.exit(0);
    }

    public static OkbzApplication getInstance() {
        return okbzApplication;
    }

    public void setContext(Activity context){
        this.context=context;
    }

    public void addStackActivity(Activity context){
        activityStack.add(context);
    }

    public void removeStackActivity(Activity context){
        activityStack.remove(context);
    }

    public void clearStackActivity(){
        for(Activity context:activityStack){
            context.finish();
        }
    }

    public RequestQueue getRequestQueue() {
        // Double-checked creation makes only one thread build the queue. It uses the application
        // context so that it does not hold on to any activity.
        if (mRequestQueue == null) {
            synchronized (this) {
                if (mRequestQueue == null) {
                    mRequestQueue = Volley.newRequestQueue(getApplicationContext());
                }
            }
        }
        return mRequestQueue;
    }

    /**
     * 显示文件更新说明
     *
     * @param url
     */
    public void showUpdataNote(final String url, final int code, String title, String strMsee) {
        // 构造对话框
        AlertDialog.Builder builer = new AlertDialog.Builder(context);
        builer.setTitle(title);
        builer.setMessage(strMsee);

        // 更新按钮
        final SharedPref sp = new SharedPref(context);
        builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                downLoadApk(url);
            }
        });
        // 忽略按钮
        builer.setNeutralButton("忽略", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Stores the offered version code under "ignore_version", where later update
                // checks can read it.
                sp.setInt("ignore_version", code);
            }
        });

        builer.create();
        builer.show();
    }

    public void downLoadApk(final String url) {
        final ProgressDialog pd; // 进度条对话框
        pd = new ProgressDialog(context);
        // A horizontal style with a maximum and progress is used, because getFileFromServer sets
        // the maximum to the content length and advances it per chunk.
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setCancelable(false);
        pd.setMessage("正在下载更新");
        pd.show();

        new Thread() {
            @Override
            public void run() {
                try {
                    Message message = new Message();
                    // Runs the blocking download on this worker thread. The UI is updated only
                    // through the handler messages.
                    FilePd file = getFileFromServer(url, pd);
                    message.what = 99;
                    // 将文件保存到filepd中
                    message.obj = file;
                    // This arg1 value belongs to message 99 only. The 100 message that
                    // verifyDownloadedApk builds later is a new Message, so showInstallDialog
                    // receives arg1 as 0.
                    message.arg1 = 1;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    LogInfo.e("error:　" + e.getMessage());
                    Message message = new Message();
                    message.what = 2;
                    // The progress dialog rides on the failure message so that the handler can
                    // dismiss it on the main thread.
                    message.obj = pd;
                    handler.sendMessage(message);
                    e.printStackTrace();
                }
            }
        }.start();

        pd.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                boolean flag = false;

                try {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        // Disconnecting the shared connection makes the read in the worker fail,
                        // which routes it into the failure message.
                        if (conn != null) {
                            conn.disconnect();
                        }

                        pd.dismiss();
                        Toast.makeText(context, "下载终止", Toast.LENGTH_SHORT).show();
                        // Returning true consumes the back key.
                        flag = true;

                    }
                } catch (Exception e) {
                    MobclickAgent.reportError(getApplicationContext(), e.getMessage());
                }
                return flag;
            }
        });
    }


    /**
     * Written by getFileFromServer and read by the back-key listener in downLoadApk. It always
     * holds the most recent download connection.
     */
    HttpURLConnection conn;
    /**
     * Carries the downloaded file, its progress dialog and source URL between the worker threads
     * and the handler.
     */
    class FilePd {
        public File apkFile;
        public ProgressDialog pd;
        public String url;
        public boolean isUpdata;
    }
    /**
     * Created with the application object, so its messages run on that thread, where the dialogs
     * and toasts can be shown. Codes: 2 means failure, 4 means size mismatch, 99 means download
     * finished, 100 means verified.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                // The obj value is null when the failure came from sendEmptyMessage in
                // verifyDownloadedApk. That is why there is a null check before dismissing.
                ProgressDialog pd = (ProgressDialog) msg.obj;
                // 校验失败时发送的是空消息，没有进度框
                if (pd != null) {
                    pd.dismiss();
                }
                Toast.makeText(context, "下载版本失败", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 100) {
                ((FilePd) msg.obj).pd.dismiss();
                // On code 100, the system installer is started right away, and the in-app install
                // dialog is also shown so the user can start it again.
                installApk(((FilePd) msg.obj).apkFile,((FilePd)msg.obj).url);
                showInstallDialog(((FilePd) msg.obj).apkFile,((FilePd)msg.obj).url, msg.arg1);
            } else if (msg.what == 99) {
                ((FilePd) msg.obj).pd.setTitle("正在准备安装中....");
                ((FilePd) msg.obj).pd.dismiss();
                // Verification needs another network call, so it is moved off the main thread.
                verifyDownloadedApk(((FilePd) msg.obj));
            } else if (msg.what == 4) {
                ProgressDialog pd = (ProgressDialog) msg.obj;
                if (pd != null) {
                    pd.dismiss();
                }
                Toast.makeText(context, "下载数据文件丢失", Toast.LENGTH_SHORT).show();
            }
        };
    };

    /**
     * 打开安装的对话框
     */
    public void showInstallDialog(final File file,final String url, final int arg) {
        Dialog dialog = new Dialog(context, R.style.theme_dialog);
        dialog.setContentView(R.layout.dialog_uninstall);
        dialog.setCancelable(false);
        // The dialog width is set to 32 less than the value UtilFct.getWidth returns for the
        // current context.
        dialog.getWindow().getAttributes().width = UtilFct.getWidth(context) - 32;
        dialog.findViewById(R.id.button_install).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        installApk(file,url);
                    }
                });
        dialog.show();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean flag = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The back key is always consumed. Only arg 1 dismisses the dialog, and any
                    // other value leaves it open, since it cannot be cancelled.
                    if (arg == 1) {

                        dialog.dismiss();

                    } else if (arg == 0) {

                    }
                    flag = true;
                }
                return flag;
            }
        });
    }

    /**
     * 校验下载的文件大小与服务器上的是否一致，以及签名是否与当前应用一致
     */
    private void verifyDownloadedApk(final FilePd file) {
        new Thread() {
            @Override
            public void run() {
                try {
                    URL urlPath = new URL(file.url);
                    // Opens a new connection only to read the server's reported content length. It
                    // never reads the body.
                    HttpURLConnection conn = (HttpURLConnection) urlPath.openConnection();
                    conn.setConnectTimeout(50000);
                    // For example, a 2048000-byte file against a Content-Length of 2048000 passes.
                    // Any difference sends code 4, and an unknown length of -1 never matches.
                    if (file.apkFile.length() != conn.getContentLength()) {
                        handler.sendEmptyMessage(4);
                    } else if (hasSameSignatures(file.apkFile)) {
                        Message message = new Message();
                        message.what = 100;
                        message.obj = file;
                        handler.sendMessage(message);
                    } else {
                        // An archive that fails the package-name or signature check is deleted
                        // before the failure is reported.
                        file.apkFile.delete();
                        handler.sendEmptyMessage(2);
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    handler.sendEmptyMessage(2);
                }
            }
            ;
        }.start();
    }

    /**
     * 判断apk的包名和签名是否与当前应用一致
     */
    private boolean hasSameSignatures(File apk) {
        try {
            PackageManager pm = getPackageManager();
            // Parses the downloaded archive and reads the installed package's signatures, both
            // with GET_SIGNATURES, so the two sets can be compared.
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // True only when the archive parsed, names the same package, carries at least one
            // signature and its signature array equals the installed one element by element.
            return archive != null && getPackageName().equals(archive.packageName)
                    && archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 安装apk文件
     */
    public void installApk(File file,String url) {
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK allows the installer to start even when the context is not the
        // activity in front.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        LogInfo.e("apk 文件是存在我们的SD卡的，哈哈");
    }

    /**
     * 从服务器下载apk
     */
    public FilePd getFileFromServer(String path, ProgressDialog pd) throws Exception {
        FilePd filePd = new FilePd();
        File file = null;
        // 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        // 判断是否有外部存储设备sdcard
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(50000);

            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            String encoder = URLEncoder.encode(path);
            file = new File(Environment.getExternalStorageDirectory(), encoder + ".apk");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int count = 0;
            int len;

            try {
                while ((len = bis.read(buffer)) != -1) {

                    fos.write(buffer, 0, len);
                    // Progress is the running byte total. After three full 1024-byte reads it
                    // stands at 3072.
                    count += len;
                    //获取当前下载量
                    pd.setProgress(count);
                }
            } finally {
                // The streams are closed even when a read fails, for example after the back key
                // disconnects the connection. The exception still reaches downLoadApk.
                fos.close();
                bis.close();
                is.close();
            }

            // The returned FilePd carries the dialog and URL that the handler and
            // verifyDownloadedApk need.
            filePd.apkFile = file;
            filePd.pd = pd;
            filePd.url = path;
            return filePd;
        } else {
            file.delete();
            Toast.makeText(context, "您暂时外部存储可用", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

}

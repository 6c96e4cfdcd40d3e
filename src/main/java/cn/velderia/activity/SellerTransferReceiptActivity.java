/*
 * Lets the seller upload one receipt image for a house contract: the contract id and a schedule
 * value come from the intent, the image comes from the camera or the gallery through a reused
 * picker dialog, and the submit posts both values with the image as a multipart request. ImagePick
 * picks request code 1 for the camera or 2 for the gallery, and onActivityResult uses that code to
 * set filePath and show the image in iv_pic. tempfile is the camera target and is kept across a
 * recreation of the screen, and checkAndSubmit refuses to send until filePath is set.
 */
package cn.velderia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;
import cn.velderia.comm.API;
import cn.velderia.util.UtilFct;
import cn.velderia.volley.FileParams;
import cn.velderia.volley.ResponseCallBack;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@ContentView(R.layout.activity_seller_transfer_receipt)
public class SellerTransferReceiptActivity extends BaseActivity {

    @ViewInject(R.id.navigation_title)
    private TextView title;
    @ViewInject(R.id.navigation_back)
    private ImageButton back;
    @ViewInject(R.id.transferreceipt_btn_submit)
    private Button btn_submit;
    @ViewInject(R.id.transferreceipt_iv_pic)
    private ImageView iv_pic;

    /**
     * Picker dialog made on the first tap and reused; its listeners only dismiss it and call
     * ImagePick.
     */
    private Dialog dialog;
    private final static int GET_CAMERA_C = 1;
    private final static int GET_PICTURE_C = 2;

    /**
     * Path of the chosen image; it stays null until a pick returns RESULT_OK, and checkAndSubmit
     * requires it.
     */
    private String filePath;
    private File tempfile;
    private String houseContractId;

    /**
     * Value from the "schedule" intent extra, sent unchanged with the upload.
     */
    private String schedule;

    @Override
    protected void initActivity() {
        title.setText("申请支取首付款核验单");
        back.setVisibility(View.VISIBLE);

        houseContractId = getIntent().getStringExtra("id");
        schedule = getIntent().getStringExtra("schedule");
    }

    @OnClick({R.id.transferreceipt_iv_pic,R.id.transferreceipt_btn_submit,R.id.navigation_back})
    public void clickBtnInvoked(View view) {
        switch (view.getId()) {
            case R.id.transferreceipt_iv_pic:
                showPopMenu();
                break;
            case R.id.transferreceipt_btn_submit:
                checkAndSubmit();
                break;
            case R.id.navigation_back://点击返回按钮
                finish();
                break;
        }
    }

    protected void showPopMenu() {
        // A hidden dialog that already exists is shown again; otherwise a new one is built and
        // kept in the field.
        if(dialog != null && !dialog.isShowing()){
            dialog.show();
        }else {
            //弹出菜单
            View view = LayoutInflater.from(this).inflate(R.layout.layout_popmenu_view, null);//提示框布局文件
            TextView popmenu1 = (TextView) view.findViewById(R.id.popmenu1);//拍照
            TextView popmenu2 = (TextView) view.findViewById(R.id.popmenu2);//相册
            dialog = new Dialog(this);
            // 无标题style
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 设置内容
            dialog.setContentView(view);
            // 设置window属性
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = UtilFct.getWidth(this);// 宽度占屏幕宽度
            window.setGravity(Gravity.CENTER);
            // 显示
            dialog.show();

            // Dismissing first means the menu is closed when the camera or gallery returns.
            popmenu1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ImagePick(true);
                }
            });

            popmenu2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ImagePick(false);
                }
            });
        }

    }

    private void ImagePick(boolean isCamera){
        // The DCIM/Camera folder is created if missing so the camera can write tempfile there.
        File DatalDir = Environment.getExternalStorageDirectory();//获取SD卡根目录
        File myDir = new File(DatalDir,"/DCIM/Camera");//拼接路径
        myDir.mkdirs();//创建文件夹
        String mDirectoryname = DatalDir.toString()+"/DCIM/Camera";//拼接为字符串路径

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.SIMPLIFIED_CHINESE);//系统当前时间
        // The name uses a timestamp with second resolution, and any file already under that name
        // is deleted so the camera writes a fresh photo.
        tempfile = new File(mDirectoryname,"IMG"+sdf.format(new Date())+".jpg");//新建文件并命名
        if(tempfile.isFile()){//如果文件存在
            tempfile.delete();//删除文件
        }

        Uri Imagefile = Uri.fromFile(tempfile);//取得图片的uri地址
        // Only the camera request gets the file Uri as EXTRA_OUTPUT; a gallery pick returns the
        // image's Uri in the result intent.
        if(isCamera){//打开摄像头
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//打开相机
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Imagefile);//指定存储路径
            startActivityForResult(cameraIntent,GET_CAMERA_C);
        }else {//从相册选择
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);//打开相册
            startActivityForResult(i,GET_PICTURE_C);
        }

    }

    /**
     * Keeps tempfile over a recreation of this screen while the camera is open, so that the
     * camera result still finds the photo.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("tempfile", tempfile);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Null if no pick had started before the screen was saved.
        tempfile = (File) savedInstanceState.getSerializable("tempfile");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick leaves the earlier image and filePath unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case GET_CAMERA_C://摄像头拍照返回

                    // The camera writes to the EXTRA_OUTPUT file, so the result reads tempfile,
                    // not the returned intent.
                    Glide.with(this).load(tempfile).into(iv_pic);
                    filePath = tempfile.getPath();//获取照片路径

                    break;
                case GET_PICTURE_C:
                    if (data != null) {
                        // The Uri is turned into a path because the upload takes a File; Glide
                        // shows the Uri directly.
                        filePath = getFilePath(data.getData());//将文件的uri转化为字符串路径
                        Glide.with(this).load(data.getData()).into(iv_pic);

                    }
                    break;
            }
        }
    }

    /**
     * 将Uri转化为字符串路径
     *
     * @param originalUri
     * @return
     */
    protected String getFilePath(Uri originalUri) {
        // Queries the MediaStore DATA column for the Uri and returns its value from the first row,
        // closing the cursor before returning.
        String[] proj = {MediaStore.Images.Media.DATA};
        // 查询多媒体数据库
        Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
        // 获得图片路径所在列的索引值
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // 将光标移至开头
        cursor.moveToFirst();
        // 最后根据索引值获取图片路径
        String path = cursor.getString(column_index);
        cursor.close();
        return path;

    }

    private void checkAndSubmit() {

        if(TextUtils.isEmpty(filePath)){
            showToast("请上传收件单");
            return;
        }
        // The upload reads the file at this path when the request is sent, so the image must still
        // exist there.
        File file = new File(filePath);//根据路径获取文件

        FileParams params = new FileParams();
        params.put("houseContractId", houseContractId);
        params.put("schedule",schedule);
        // Whatever the local file name, the image is uploaded under the fixed name
        // transferReceipt.jpg.
        params.put("transferReceipt", file, "transferReceipt.jpg");

        // Dismissed in each callback; the screen closes only on success so a failure can be
        // retried.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("提交中……");
        dialog.show();
        postFileData(API.POST_SELLER_TRANSFERRECEIPT, params, true, new ResponseCallBack<String>(SellerTransferReceiptActivity.this) {
            @Override
            public void onSuccessResponse(String d, String msg) {
                showToast(msg);
                dialog.dismiss();
                finish();
            }

            @Override
            public void onNoData(String msg) {
                showToast(msg);
                dialog.dismiss();
            }

            @Override
            public void onFailResponse(String msg) {
                showToast(msg);
                dialog.dismiss();
            }
        });
    }

}

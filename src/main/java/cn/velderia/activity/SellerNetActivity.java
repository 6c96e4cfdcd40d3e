/*
 * Lets the seller of a house contract apply for an online signing: it fetches the signing record
 * for the contract id passed in the intent, fills the seller fields and the read-only buyer fields
 * from it, and then collects two certificate images, each from the camera or the gallery. The
 * isCQZ flag, set when an image view is tapped, decides which request code ImagePick uses, and
 * onActivityResult turns that code back into the image view and the path field to fill. Submitting
 * needs both paths and a fetched record, then posts a multipart request with the record values,
 * the typed co-owner and agent fields and both image files.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;
import cn.velderia.comm.API;
import cn.velderia.model.SellerNetInfo;
import cn.velderia.util.UtilFct;
import cn.velderia.volley.FileParams;
import cn.velderia.volley.ResponseCallBack;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

@ContentView(R.layout.activity_sellernet)
public class SellerNetActivity extends BaseActivity {

    @ViewInject(R.id.navigation_title)
    private TextView title;
    @ViewInject(R.id.navigation_back)
    private ImageButton back;
    @ViewInject(R.id.navigation_button)
    private Button btn_save;

    @ViewInject(R.id.sellernet_edit_chanquanzheng)
    private EditText edit_chanquanzheng;
    @ViewInject(R.id.sellernet_edit_chanquanren)
    private EditText edit_chanquanren;
    @ViewInject(R.id.sellernet_edit_cqrsfz)
    private EditText edit_cqrsfz;
    @ViewInject(R.id.buyernet_edit_chanquanren)
    private TextView bedit_chanquanren;
    @ViewInject(R.id.buyernet_edit_cqrsfz)
    private TextView bedit_cqrsfz;
    @ViewInject(R.id.buyernet_edit_gongyouren)
    private TextView bedit_gongyouren;
    @ViewInject(R.id.buyernet_edit_gyrsfz)
    private TextView bedit_gyrsfz;
    @ViewInject(R.id.buyernet_edit_dailiren)
    private TextView bedit_dailiren;
    @ViewInject(R.id.buyernet_edit_dlrsfz)
    private TextView bedit_dlrsfz;
    @ViewInject(R.id.sellernet_edit_gongyouren)
    private EditText edit_gongyouren;
    @ViewInject(R.id.sellernet_edit_gyrsfz)
    private EditText edit_gyrsfz;
    @ViewInject(R.id.sellernet_edit_dailiren)
    private EditText edit_dailiren;
    @ViewInject(R.id.sellernet_edit_dlrsfz)
    private EditText edit_dlrsfz;
    @ViewInject(R.id.sellernet_iv_chanquanz)
    private ImageView iv_chanquanz;
    @ViewInject(R.id.sellernet_iv_tudizheng)
    private ImageView iv_tudizheng;

    /**
     * Picker dialog built on the first tap and reused after that; one instance serves both image
     * slots, because the slot is read from isCQZ inside ImagePick, not stored in the listeners.
     */
    private Dialog dialog;
    /**
     * Each of the four codes encodes both the image source and the slot, so onActivityResult needs
     * no other state to route a result; for example code 3 means a camera photo for iv_tudizheng.
     */
    private final static int GET_CAMERA_C = 1;//产权证
    private final static int GET_PICTURE_C = 2;
    private final static int GET_CAMERA_T = 3;//土地证
    private final static int GET_PICTURE_T = 4;

    /**
     * Must be set before showPopMenu is called, since ImagePick reads it only when the camera or
     * gallery request starts.
     */
    private boolean isCQZ;//标记是否为 产权证，false为土地证
    /**
     * CQZ_Path and TDZ_Path hold file system paths, stay null until a pick returns RESULT_OK, and
     * checkAndSubmit refuses to send while either is empty.
     */
    private String CQZ_Path;
    private String TDZ_Path;
    /**
     * Camera target file; a new one is made on every pick, gallery picks included, but only the
     * camera result cases read it.
     */
    private File tempfile;

    /**
     * Contract id from the "id" intent extra, sent both with the fetch and with the submit.
     */
    private String houseContractId;
    private SellerNetInfo netInfo;

    @Override
    protected void initActivity() {
        title.setText("申请网签");
        back.setVisibility(View.VISIBLE);
        btn_save.setText("完成");
        btn_save.setVisibility(View.VISIBLE);

        houseContractId = getIntent().getStringExtra("id");

        // The fetch is asynchronous, so netInfo stays null until onSuccessResponse runs.
        getNetInfo();
    }

    private void getNetInfo(){
        HashMap<String,String> params = new HashMap<>();
        params.put("houseContractId", houseContractId);
        getData(API.GET_SELLER_NETINFO, params, true, new ResponseCallBack<SellerNetInfo>(SellerNetActivity.this) {
            @Override
            public void onSuccessResponse(SellerNetInfo d, String msg) {
                showNetInfo(d);
            }

            @Override
            public void onFailResponse(String msg) {
                // On failure netInfo stays null, which checkAndSubmit treats as a reason to fetch
                // again.
                showToast(msg);
            }
        });
    }

    /**
     * checkAndSubmit reads the record id, seller name, seller id number and property number from
     * this object, so a submit before the fetch succeeds fetches the record again instead.
     */
    private void showNetInfo(SellerNetInfo d){
        netInfo = d;

        // The first three values go to editable fields, but checkAndSubmit sends the values held
        // in netInfo, so edits to these three fields are not uploaded; the buyer values go to
        // TextViews for display only.
        edit_chanquanzheng.setText(d.getHousePropertyNo());
        edit_chanquanren.setText(d.getPropertyOwnerSale());
        edit_cqrsfz.setText(d.getPropertyOwnerSaleId());
        bedit_chanquanren.setText(d.getPropertyOwnerBuy());
        bedit_cqrsfz.setText(d.getPropertyOwnerBuyId());
        bedit_gongyouren.setText(d.getTotalPeopleBuy());
        bedit_gyrsfz.setText(d.getTotalPeopleBuyId());
        bedit_dailiren.setText(d.getAgentPeopleBuy());
        bedit_dlrsfz.setText(d.getAgentPeopleBuyId());
    }

    @OnClick({R.id.sellernet_iv_chanquanz,R.id.sellernet_iv_tudizheng,
            R.id.navigation_back, R.id.navigation_button})
    public void clickBtnInvoked(View view) {
        switch (view.getId()) {
            case R.id.sellernet_iv_chanquanz:
                // The flag is set before the menu opens so that the later pick, from either menu
                // item, fills the iv_chanquanz slot.
                isCQZ = true;
                showPopMenu();
                break;
            case R.id.sellernet_iv_tudizheng:
                isCQZ = false;
                showPopMenu();
                break;
            case R.id.navigation_back://点击返回按钮
                finish();
                break;
            case R.id.navigation_button:
                checkAndSubmit();
                break;
        }
    }

    protected void showPopMenu() {
        // A dialog that already exists and is hidden is shown again with its old listeners;
        // otherwise a new one is built and stored in the field.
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

            // Each item dismisses the menu before starting the pick, so the menu is closed when
            // this screen comes back from the camera or the gallery.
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

    /**
     * 拍照或从相册选择图片
     * @param isCamera true为摄像头拍照，false为本地相册选择
     */
    private void ImagePick(boolean isCamera){
        // The DCIM/Camera folder under external storage is created if missing, so the camera has a
        // directory to write tempfile into.
        File DatalDir = Environment.getExternalStorageDirectory();//获取SD卡根目录
        File myDir = new File(DatalDir,"/DCIM/Camera");//拼接路径
        myDir.mkdirs();//创建文件夹
        String mDirectoryname = DatalDir.toString()+"/DCIM/Camera";//拼接为字符串路径

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.SIMPLIFIED_CHINESE);//系统当前时间
        // The name is IMG, a timestamp with second resolution and .jpg, so two picks in the same
        // second give the same name.
        tempfile = new File(mDirectoryname,"IMG"+sdf.format(new Date())+".jpg");//新建文件并命名
        // A file left under the same name is deleted so the camera writes a fresh photo there.
        if(tempfile.isFile()){//如果文件存在
            tempfile.delete();//删除文件
        }

        //本地相册选择和摄像头拍摄路径是不同的
        //先把拍照的图片存储路径打开，然后再回调的时候采用不同的解析方式
        Uri Imagefile = Uri.fromFile(tempfile);//取得图片的uri地址
        // Only the camera request carries the file Uri as EXTRA_OUTPUT; the gallery request
        // ignores tempfile and returns the chosen image's Uri instead.
        if(isCamera){//打开摄像头
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//打开相机
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Imagefile);//指定存储路径
            // With isCQZ true a camera pick uses code 1; with it false it uses code 3.
            if(isCQZ){
                startActivityForResult(cameraIntent,GET_CAMERA_C);
            }else {
                startActivityForResult(cameraIntent,GET_CAMERA_T);
            }

        }else {//从相册选择
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);//打开相册
            // Gallery picks use code 2 for the iv_chanquanz slot and code 4 for the iv_tudizheng
            // slot.
            if(isCQZ){
                startActivityForResult(i,GET_PICTURE_C);
            }else {
                startActivityForResult(i,GET_PICTURE_T);
            }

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
        // Reads back the value saved in onSaveInstanceState, which is null if no pick had started.
        tempfile = (File) savedInstanceState.getSerializable("tempfile");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick leaves the earlier image and path in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case GET_CAMERA_C://摄像头拍照返回

                    // With EXTRA_OUTPUT set, the photo is written to tempfile, so the result reads
                    // tempfile rather than the returned intent.
                    Glide.with(this).load(tempfile).into(iv_chanquanz);
                    CQZ_Path = tempfile.getPath();//获取照片路径

                    break;
                case GET_PICTURE_C:
                    if (data != null) {
                        // FileParams needs a File, so the gallery Uri is turned into a path
                        // through getFilePath, while Glide loads the Uri directly.
                        CQZ_Path = getFilePath(data.getData());//将文件的uri转化为字符串路径
                        Glide.with(this).load(data.getData()).into(iv_chanquanz);

                    }
                    break;
                case GET_CAMERA_T:
                    Glide.with(this).load(tempfile).into(iv_tudizheng);
                    TDZ_Path = tempfile.getPath();//获取照片路径
                    break;
                case GET_PICTURE_T:
                    if (data != null) {
                        TDZ_Path = getFilePath(data.getData());//将文件的uri转化为字符串路径
                        Glide.with(this).load(data.getData()).into(iv_tudizheng);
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
        // Asks the content resolver for the MediaStore DATA column of the picked Uri and returns
        // that column from the first row, after closing the cursor.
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

        // Checks run in a fixed order, CQZ_Path, then TDZ_Path, then netInfo, and only the first
        // missing item is reported before returning.
        if(TextUtils.isEmpty(CQZ_Path)){
            showToast("请上传产权证");
            return;
        }
        if(TextUtils.isEmpty(TDZ_Path)){
            showToast("请上传土地证");
            return;
        }
        // A failed or unfinished fetch leaves no record to submit against, so it is fetched again.
        if(netInfo == null){
            getNetInfo();
            return;
        }

        final File cqzFile = new File(CQZ_Path);
        final File tdzFile = new File(TDZ_Path);

        // Co-owner and agent values are sent as typed, so empty fields go up as empty strings.
        String totalPeople = edit_gongyouren.getText().toString();
        String totalPeopleId = edit_gyrsfz.getText().toString();
        String agentPeople = edit_dailiren.getText().toString();
        String agentPeopleId = edit_dlrsfz.getText().toString();

        FileParams params = new FileParams();
        params.put("houseContractId", houseContractId);
        // The record id, the seller name, the seller id number and the property number come from
        // the fetched record, not from the edit fields.
        params.put("houseInternetRecordId", netInfo.getHouseInternetRecordId());
        params.put("propertyOwnerSale", netInfo.getPropertyOwnerSale());
        params.put("propertyOwnerSaleId", netInfo.getPropertyOwnerSaleId());
        params.put("totalPeopleSale", totalPeople);
        params.put("totalPeopleSaleId", totalPeopleId);
        params.put("agentPeopleSal", agentPeople);
        params.put("agentPeopleSalId", agentPeopleId);
        params.put("housePropertyNo", netInfo.getHousePropertyNo());
        // Each certificate goes up twice: its local file name as a plain value and the file itself
        // under a fixed upload name; a file at /x/IMG1.jpg sends houseCertificate=IMG1.jpg and the
        // bytes as houseCertificate.jpg.
        params.put("houseCertificate", cqzFile.getName());
        params.put("houseCertificateFile", cqzFile, "houseCertificate.jpg");
        params.put("landCertificate", tdzFile.getName());
        params.put("landCertificateFile", tdzFile, "landCertificate.jpg");

        // This local dialog shadows the picker dialog field. It is dismissed in each callback,
        // and the screen closes only on success so a failed submit can be retried.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("提交中……");
        dialog.show();
        postFileData(API.POST_SELLER_SAVENET, params, true, new ResponseCallBack<String>(SellerNetActivity.this) {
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

/*
 * Lets the user view and resubmit the certification of one housing resource, identified by the
 * "id" intent extra. On start it loads the stored certification and fills the six spinners, the
 * three text fields, the amenity grid and the two photos (property certificate and owner ID),
 * which are downloaded to local files. Tapping either photo sets isCQZ and opens a camera/gallery
 * menu. That flag picks the request code, so onActivityResult updates the right image and path.
 * CQZ_Path and SID_Path are written by the download, gallery and camera paths. Submit requires
 * both and posts everything as one multipart form.
 */
package cn.velderia.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.adapter.HouseMatingAdapter;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;
import cn.velderia.comm.API;
import cn.velderia.comm.Constants;
import cn.velderia.model.HouseAuthenticateInfo;
import cn.velderia.util.LogInfo;
import cn.velderia.util.UtilFct;
import cn.velderia.volley.DownloadPic;
import cn.velderia.volley.DownloadPicListener;
import cn.velderia.volley.FileParams;
import cn.velderia.volley.ResponseCallBack;
import cn.velderia.widget.UnScrollGridView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

@ContentView(R.layout.activity_houseauthenticate)
public class HouseAuthenticateActivity extends BaseActivity {

    @ViewInject(R.id.navigation_title)
    private TextView title;
    @ViewInject(R.id.navigation_back)
    private ImageButton back;

    @ViewInject(R.id.myhouse_sp_houseproperty)
    private Spinner sp_houseproperty;
    @ViewInject(R.id.myhouse_sp_houseagelimit)
    private Spinner sp_houseagelimit;
    @ViewInject(R.id.myhouse_sp_housetype)
    private Spinner sp_housetype;
    @ViewInject(R.id.myhouse_sp_housedirection)
    private Spinner sp_housedirection;
    @ViewInject(R.id.myhouse_sp_decorationlevel)
    private Spinner sp_decorationlevel;
    @ViewInject(R.id.myhouse_sp_houselooktime)
    private Spinner sp_houselooktime;

    @ViewInject(R.id.myhouse_tv_housemating)
    private TextView tv_housemating;
    @ViewInject(R.id.myhouse_gv_housematings)
    private UnScrollGridView gv_housematings;
    /**
     * Holds the amenity choices; it is given tv_housemating, and its checked values are sent as
     * houseMating on submit.
     */
    private HouseMatingAdapter houseMatingAdapter;
    /**
     * Tracks whether the amenity grid is currently visible; only showGridMating flips it.
     */
    private boolean isShowMating=false;

    @ViewInject(R.id.houseauthenticate_edit_chanquanren)
    private EditText edit_chanquanren;
    @ViewInject(R.id.houseauthenticate_edit_cqno)
    private EditText edit_cqno;
    @ViewInject(R.id.houseauthenticate_edit_cqrsfz)
    private EditText edit_cqrsfz;

    @ViewInject(R.id.houseauthenticate_iv_shenfenz)
    private ImageView iv_shenfenz;
    @ViewInject(R.id.houseauthenticate_iv_chanquanz)
    private ImageView iv_chanquanz;

    @ViewInject(R.id.houseauthenticate_btn_sure)
    private Button btn_submit;

    /**
     * Null if the starting intent carries no "id" extra. It is sent both when loading and when
     * submitting.
     */
    private String housingResourcesId;
    /**
     * Stays null until the load succeeds, and is then sent back unchanged with the submit.
     */
    private String houseCertificationInfoId;
    /**
     * Local file paths of the property certificate and owner ID photos. A successful download, a
     * gallery pick or a camera shot sets them. Submit refuses to run while either is empty.
     */
    private String CQZ_Path;
    private String SID_Path;

    /**
     * True when the property certificate image was tapped, false for the ID image. It must be set
     * before showPopMenu, because the reused dialog's listeners read it only when ImagePick runs.
     */
    private boolean isCQZ;
    private Dialog dialog;
    /**
     * Request codes for onActivityResult. C targets the property certificate and S the owner ID,
     * with camera (1, 3) versus gallery (2, 4).
     */
    private static final int GET_CAMERA_C=1;
    private static final int GET_PICTURE_C=2;
    private static final int GET_CAMERA_S=3;
    private static final int GET_PICTURE_S=4;

    /**
     * The camera writes its photo to this file. It is kept across recreation because the camera
     * result carries no data of its own.
     */
    private File tempfile;



    @Override
    protected void initActivity() {

        title.setText("验证房源");
        back.setVisibility(View.VISIBLE);

        housingResourcesId=getIntent().getStringExtra("id");

        sp_houseproperty.setAdapter(new ArrayAdapter(this, R.layout.item_spinner,getResources().getStringArray(R.array.myhouse_sp_houseproperty)));
        sp_houseagelimit.setAdapter(new ArrayAdapter(this, R.layout.item_spinner,getResources().getStringArray(R.array.myhouse_sp_houseagelimit)));
        sp_housetype.setAdapter(new ArrayAdapter(this, R.layout.item_spinner,getResources().getStringArray(R.array.myhouse_sp_housetype)));
        sp_housedirection.setAdapter(new ArrayAdapter(this, R.layout.item_spinner,getResources().getStringArray(R.array.myhouse_sp_housedirection)));
        sp_decorationlevel.setAdapter(new ArrayAdapter(this, R.layout.item_spinner,getResources().getStringArray(R.array.myhouse_sp_decorationlevel)));
        sp_houselooktime.setAdapter(new ArrayAdapter(this, R.layout.item_spinner,getResources().getStringArray(R.array.myhouse_sp_houselooktime)));

        houseMatingAdapter =new HouseMatingAdapter(HouseAuthenticateActivity.this,tv_housemating);
        gv_housematings.setAdapter(houseMatingAdapter);

        // Called after the adapters are attached, because showAuthenticateInfo sets spinner
        // selections and amenity checks on them.
        getAuthenticateInfo();

    }

    @OnClick({R.id.navigation_back,R.id.myhouse_tv_housemating,R.id.houseauthenticate_btn_sure,R.id.houseauthenticate_iv_chanquanz,R.id.houseauthenticate_iv_shenfenz})
    public void clickBtnInvoked(View v){

        switch (v.getId()){

            case R.id.navigation_back:
                finish();
                break;
            case R.id.myhouse_tv_housemating:
                showGridMating();
                break;
            case R.id.houseauthenticate_btn_sure:
                submitAuthenticate();

                break;
            case R.id.houseauthenticate_iv_chanquanz:
                // Records the photo target before the menu opens, so the result lands on the
                // certificate image and CQZ_Path.
                isCQZ=true;
                showPopMenu();
                break;
            case R.id.houseauthenticate_iv_shenfenz:
                isCQZ=false;
                showPopMenu();
                break;
        }

    }

    private void showGridMating(){
        if(isShowMating){
            gv_housematings.setVisibility(View.GONE);
            isShowMating=false;
        }else {
            gv_housematings.setVisibility(View.VISIBLE);
            isShowMating=true;
        }
    }

    private void submitAuthenticate(){

        // All three text fields and both photo paths must be filled. A photo counts only after a
        // successful download, pick or shot.
        if(isEmpty(edit_chanquanren)||isEmpty(edit_cqno)||isEmpty(edit_cqrsfz)||TextUtils.isEmpty(CQZ_Path)||TextUtils.isEmpty(SID_Path)){

            showToast("认证资料不完整");

        }else {

            FileParams params=new FileParams();
            params.put("housingResourcesId",housingResourcesId);
            // The property spinner is sent as its zero-based position, so the third entry sends
            // "2". The five spinners below send position+1, so their third entry sends "3".
            // showAuthenticateInfo reverses both mappings.
            params.put("houseProperty",sp_houseproperty.getSelectedItemPosition()+"");
            params.put("houseAgeLimit",(sp_houseagelimit.getSelectedItemPosition()+1)+"");
            params.put("houseType",(sp_housetype.getSelectedItemPosition()+1)+"");
            params.put("houseDirection",(sp_housedirection.getSelectedItemPosition()+1)+"");
            params.put("decorationLevel",(sp_decorationlevel.getSelectedItemPosition()+1)+"");
            params.put("houseMating",houseMatingAdapter.getCheckedValue());
            params.put("houseLookTime",(sp_houselooktime.getSelectedItemPosition()+1)+"");
            params.put("housePropertyOwner",edit_chanquanren.getText().toString());
            params.put("housePropertyNo",edit_cqno.getText().toString());
            params.put("propertyOwnerIdno",edit_cqrsfz.getText().toString());
            params.put("houseCertificationInfoId",houseCertificationInfoId);
            if(!TextUtils.isEmpty(CQZ_Path)){
                // Uploaded under a fixed part name and file name, whatever the local file is
                // called.
                params.put("propertyCertificate",new File(CQZ_Path),"propertyCertificate.jpg");
                LogInfo.e(CQZ_Path);
            }
            if(!TextUtils.isEmpty(SID_Path)){
                params.put("ownerIdno",new File(SID_Path),"ownerIdno.jpg");
                LogInfo.e(SID_Path);
            }

            // This local dialog shadows the menu dialog field. Each callback dismisses it.
            final ProgressDialog dialog=new ProgressDialog(this);
            dialog.setMessage("提交中……");
            dialog.show();

            postFileData(API.POST_HOUSEAUTHENTICATE,params,true,new ResponseCallBack<String>(HouseAuthenticateActivity.this) {

                @Override
                public void onSuccessResponse(String s, String msg) {

                    showToast(msg);
                    dialog.dismiss();

                    // The screen closes only on success. On failure the inputs stay so the user
                    // can retry.
                    finish();
                }

                @Override
                public void onFailResponse(String msg) {
                    showToast(msg);
                    dialog.dismiss();

                }
            });

        }

    }

    //弹出窗口init
    protected void showPopMenu() {

        // A hidden existing dialog is simply shown again. Otherwise, on first use or while the old
        // one is still showing, a new dialog is built.
        if(dialog!=null&&!dialog.isShowing()){

            dialog.show();

        }else {

            View menu = LayoutInflater.from(this).inflate(R.layout.layout_popmenu_view, null);
            TextView popmenu1 = (TextView) menu.findViewById(R.id.popmenu1);
            TextView popmenu2 = (TextView) menu.findViewById(R.id.popmenu2);
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(menu);
            Window w=dialog.getWindow();
            WindowManager.LayoutParams lp = w.getAttributes();
            // Widens the dialog's window attributes to the width from UtilFct.getWidth, centred on
            // screen.
            lp.width= UtilFct.getWidth(this);
            w.setGravity(Gravity.CENTER);
            dialog.show();

            popmenu1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // popmenu1 starts the camera. popmenu2 below starts the gallery.
                    dialog.dismiss();

                    ImagePick(true);
                }
            });

            popmenu2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();

                    ImagePick(false);

                }
            });
        }
    }

    private void ImagePick(boolean isCamera)
    {
        // Creates DCIM/Camera on external storage and names the file "IMG" plus a 14-digit
        // second-resolution timestamp and ".jpg". A same-named file is deleted first so the camera
        // writes a fresh one.
        File storageDir = Environment.getExternalStorageDirectory();
        File cameraDir = new File(storageDir, "/DCIM/Camera");
        cameraDir.mkdirs();
        String dirName = storageDir.toString() + "/DCIM/Camera";
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.SIMPLIFIED_CHINESE);
        String imageName = "IMG" + simpledateformat.format(new Date()) + ".jpg";
        tempfile = new File(dirName, imageName);
        if (tempfile.isFile())
            tempfile.delete();
        // tempfile is replaced for both choices, but only the camera intent receives this Uri as
        // its output target.
        Uri uri = Uri.fromFile(tempfile);
        if (isCamera)
        {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            if(isCQZ){
                startActivityForResult(cameraIntent, GET_CAMERA_C);
            }else {
                startActivityForResult(cameraIntent, GET_CAMERA_S);
            }

        } else
        {
            // Gallery picks return a content Uri in the result data instead of using tempfile.
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if(isCQZ){
                startActivityForResult(pickIntent, GET_PICTURE_C);
            }else {
                startActivityForResult(pickIntent, GET_PICTURE_S);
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
        // Reads back the same "tempfile" key written in onSaveInstanceState.
        tempfile = (File) savedInstanceState.getSerializable("tempfile");
    }

    /**
     * 处理返回的图片数据
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Cancelled or failed picks are ignored, so the previous image and path stay in place.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case GET_PICTURE_C:
                    if (data != null)
                    {

                        // The content Uri is turned into a file path for the upload, while Glide
                        // shows the Uri directly.
                        CQZ_Path = UtilFct.getFilePath(this, data.getData());

                        Glide.with(this)
                                .load(data.getData())
                                .into(iv_chanquanz);
                    }
                    break;
                case GET_PICTURE_S:
                    if (data != null)
                    {


                        SID_Path = UtilFct.getFilePath(this, data.getData());

                        Glide.with(this)
                                .load(data.getData())
                                .into(iv_shenfenz);
                    }
                    break;
                case GET_CAMERA_C:
                    // With EXTRA_OUTPUT set the camera delivers through tempfile, so the image and
                    // path are both read from that file.
                    Glide.with(this)
                            .load(tempfile)
                            .into(iv_chanquanz);


                    CQZ_Path = tempfile.getPath();


                    break;
                case GET_CAMERA_S:

                    Glide.with(this)
                            .load(tempfile)
                            .into(iv_shenfenz);


                    SID_Path = tempfile.getPath();


                    break;

            }

        }



    }

    private void getAuthenticateInfo(){

        HashMap<String,String> params=new HashMap<>();
        params.put("housingResourcesId",housingResourcesId);

        // Getting the stored certification is what drives showAuthenticateInfo. The form is only
        // filled when this succeeds.
        getData(API.GET_HOUSEAUTHENTICATEINFO,params,true,new ResponseCallBack<HouseAuthenticateInfo>(HouseAuthenticateActivity.this) {
            @Override
            public void onSuccessResponse(HouseAuthenticateInfo houseAuthenticateInfo, String msg) {

                showAuthenticateInfo(houseAuthenticateInfo);

            }

            // Failure is silent. The form keeps its default spinner positions and empty fields.
            @Override
            public void onFailResponse(String msg) {

            }
        });
    }

    /**
     * Downloads url into Constants.ALBUM_PATH under a random UUID name. On success it stores the
     * local path for type 1 (certificate) or 2 (owner ID) and shows it. A failed download leaves
     * the path untouched, so submit stays blocked until a photo is picked.
     */
    private void savePicture(String url, final int type){



        UUID uuid = UUID.randomUUID();
        //获取UUID并转化为String对象
        final String fileName = uuid.toString()+".jpg";
        DownloadPic downloadPic=new DownloadPic(new DownloadPicListener() {
            @Override
            public void onDownloadSuccess(boolean isSuccess) {

                if(isSuccess){

                    if(type==1){
                        // The path is built from the same file name handed to execute, so it
                        // points at the downloaded file.
                        CQZ_Path= Constants.ALBUM_PATH+fileName;
                        Glide.with(HouseAuthenticateActivity.this)
                                .load(CQZ_Path)
                                .placeholder(R.mipmap.add_photo_icon)
                                .into(iv_chanquanz);
                    }else if(type==2){
                        SID_Path= Constants.ALBUM_PATH+fileName;
                        Glide.with(HouseAuthenticateActivity.this)
                                .load(SID_Path)
                                .placeholder(R.mipmap.add_photo_icon)
                                .into(iv_shenfenz);
                    }


                }

            }
        });
        downloadPic.execute(url,fileName);
    }

    private void showAuthenticateInfo(HouseAuthenticateInfo info){

        // Kept for the submit, which sends it back to identify the existing certification.
        houseCertificationInfoId=info.getHouseCertificationInfoId();
        edit_chanquanren.setText(info.getHousePropertyOwner());
        edit_cqno.setText(info.getHousePropertyNo());
        edit_cqrsfz.setText(info.getPropertyOwnerIdno());
        // Both photos are fetched to local files because submit uploads them from file paths.
        savePicture(info.getPropertyCertificateUrl(),1);
        savePicture(info.getOwnerIdnoUrl(),2);
        // Checks the stored amenities in the grid, then redraws it.
        houseMatingAdapter.initSelect(info.getHouseMating());
        houseMatingAdapter.notifyDataSetChanged();
        // Each spinner is parsed in its own try, so a null or non-numeric value leaves only that
        // spinner at its default.
        try {
            int p=Integer.parseInt(info.getHouseProperty());
            // Property values are zero-based positions. A negative one falls back to the first
            // entry.
            if(p<0){
                p=0;
            }
            sp_houseproperty.setSelection(p);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // These values are one-based codes. For example "3" selects position 2, and 0 or below
            // falls back to the first entry.
            int p2=Integer.parseInt(info.getHouseAgeLimit());
            if(p2<=0){
                p2=1;
            }
            sp_houseagelimit.setSelection(p2-1);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            int p3=Integer.parseInt(info.getHouseType());
            if(p3<=0){
                p3=1;
            }
            sp_housetype.setSelection(p3-1);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            int p4=Integer.parseInt(info.getHouseDirection());
            if(p4<=0){
                p4=1;
            }
            sp_housedirection.setSelection(p4-1);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            int p5=Integer.parseInt(info.getDecorationLevel());
            if(p5<=0){
                p5=1;
            }
            sp_decorationlevel.setSelection(p5-1);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            int p6=Integer.parseInt(info.getHouseLookingTime());
            if(p6<=0){
                p6=1;
            }
            sp_houselooktime.setSelection(p6-1);
        }catch (Exception e){
            e.printStackTrace();
        }



    }
}

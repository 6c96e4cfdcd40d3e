/*
 * Edits an existing house listing: it loads the listing by the id passed in the intent, fills a
 * three-step form with it, downloads its pictures one by one into local files, and posts the
 * edited form and every picture file as a multipart request. initActivity runs initView,
 * initListener and getHouseInfo in that order. The detail response goes to showHouseDetailInfo,
 * which starts the savePicture chain, and the chain ends in showImagePager. The static
 * Bimp.tempSelectBitmap list is shared with the picture screen. It is cleared on entry, filled by
 * the downloads, read back when HouseImageActivity returns, and cleared after a successful submit
 * and on destroy. The images list mirrors it for display and upload, and cover holds the cover's
 * position.
 */
package cn.velderia.activity;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.adapter.HouseImageAdapter;
import cn.velderia.adapter.HouseTagAdapter;
import cn.velderia.adapter.SelectModelAdapter;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.ViewInject;
import cn.velderia.comm.API;
import cn.velderia.comm.CacheData;
import cn.velderia.comm.Constants;
import cn.velderia.model.HouseDetail;
import cn.velderia.model.HouseImageItem;
import cn.velderia.model.SelectModel;
import cn.velderia.util.HouseImageData;
import cn.velderia.util.UtilFct;
import cn.velderia.volley.DownloadPic;
import cn.velderia.volley.DownloadPicListener;
import cn.velderia.volley.FileParams;
import cn.velderia.volley.ResponseCallBack;
import cn.velderia.widget.UnScrollGridView;

import com.king.photo.util.Bimp;
import com.king.photo.util.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 类说明：修改房源资料
 */
@ContentView(R.layout.activity_updatehouse)
public class UpdateHouseActivity extends BaseActivity {


    @ViewInject(R.id.updatehouse_btn_show)
    private Button btn_show;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: 1 for the
     * estate picker, 2 for the picture screen.
     */
    private final static int GET_ESTATE = 1;
    private final static int GET_PICTURE = 2;

    @ViewInject(R.id.navigation_back)
    private ImageButton back;
    @ViewInject(R.id.navigation_title)
    private TextView title;
    private TextView tv_step1, tv_step2, tv_step3;
    private Button btn_next, btn_submit;


    private Spinner sp_toward;
    private EditText et_title, et_estate, et_unit, et_door, et_danyuan, et_shi, et_ting, et_wei, et_acreage, et_price, et_loc_floor,
            et_total_floor, et_describe, et_contact, et_mobile;

    private TextView tv_start_time, tv_end_time;
    private UnScrollGridView gv_tags;
    private RecyclerView gv_images;




    private ScrollView sv_step1, sv_step2, sv_step3;



    /**
     * Read from the intent extra "id". It is sent as "id" to load the detail and as
     * "housingResourcesId" on submit.
     */
    private String houseId;
    /**
     * Set from the loaded detail and replaced by the estate picker's result. When it is empty,
     * checkAndSubmit sends the typed estate name as "comments" instead of an id.
     */
    private String estateId;

    private HouseTagAdapter tagAdapter;

    private HouseImageAdapter imageAdapter;
    /**
     * The pictures shown in the horizontal list and uploaded on submit. It is filled by the
     * downloads and rebuilt from Bimp.tempSelectBitmap after the picture screen returns.
     */
    private ArrayList<HouseImageItem> images = new ArrayList<HouseImageItem>();

    /**
     * Position in images of the cover picture. It is passed to HouseImageActivity and set again
     * from its "cover" result.
     */
    private int cover;

    /**
     * These two drive the download chain: each finished download advances download_index, until it
     * equals imageUrls.size().
     */
    private List<HouseDetail.PictureListEntity> imageUrls;
    private int download_index = 0;
    private ProgressDialog dialog;
    /**
     * Entry point; the three calls below must keep their order. The listeners and the detail
     * display use views and tagAdapter that initView creates.
     */
    @Override
    protected void initActivity() {
        title.setText("修改房源资料");
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        houseId = getIntent().getStringExtra("id");

        // savePicture appends to this shared list, so it is emptied first to keep pictures left by
        // another screen out of this listing.
        Bimp.tempSelectBitmap.clear();
        initView();
        initListener();
        getHouseInfo();
    }

    /**
     * Asks the server for the listing's detail. Success fills the form; failure only shows the
     * server message.
     */
    private void getHouseInfo(){
        final HashMap<String,String> params = new HashMap<String, String>();
        params.put("id",houseId);
        getData(API.GET_HOUSEDETAIL, params, true, new ResponseCallBack<HouseDetail>(this) {
            @Override
            public void onSuccessResponse(HouseDetail data, String message) {
                showHouseDetailInfo(data);
            }

            @Override
            public void onFailResponse(String message) {
                showToast(message);
            }
        });
    }

    /**
     * Copies the detail into the step 1 and step 2 fields and the contact fields, then downloads
     * the pictures. The picture list is built only after the last download, or at once when there
     * are none.
     */
    private void showHouseDetailInfo(HouseDetail detail){
        //-----------------------------step1---------------------------------
        et_estate.setText(detail.getHouseResidentialAreas().getValue());//楼盘名称
        HouseDetail.HouseEntity houseEntity = detail.getHouse();
        estateId = houseEntity.getResidentialAreaId();
        et_title.setText(houseEntity.getHouseTitle());
        et_unit.setText(houseEntity.getHouseRidgepole());
        et_door.setText(houseEntity.getHouseDoorplate());
        et_danyuan.setText(houseEntity.getHouseUnit());
        et_shi.setText(houseEntity.getHouseRoom());
        et_ting.setText(houseEntity.getHouseHall());
        et_wei.setText(houseEntity.getHouseToilet());
        et_acreage.setText(houseEntity.getHouseAcreage());
        et_price.setText(houseEntity.getHousePrice());

        //---------------------------step2-------------------------------
        et_loc_floor.setText(houseEntity.getHouseFloor());
        et_total_floor.setText(houseEntity.getHouseTotalFloor());
        et_describe.setText(houseEntity.getHouseDetails());
        // The direction arrives as a number string, and the spinner is zero-based. For example "3"
        // selects index 2. A non-numeric value is caught and leaves the spinner at its default.
        int direct = 0;
        try {
            direct = Integer.parseInt(houseEntity.getHouseDirection());
            sp_toward.setSelection(direct-1);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        tagAdapter.setSelectTags(detail.getTagList());//更新标签
        tagAdapter.notifyDataSetChanged();
        HouseDetail.HouseLinkEntity houseLinkEntity = detail.getHouseLink();
        et_contact.setText(houseLinkEntity.getLinkName());
        et_mobile.setText(houseLinkEntity.getLinkMobile());
        tv_start_time.setText(houseLinkEntity.getContactStartTime());
        tv_end_time.setText(houseLinkEntity.getContactEndTime());


        //下载房源图片
        images.clear();

        imageUrls = detail.getPictureList();

        // With pictures, a progress dialog stays up until the chain ends. With none, the list
        // adapter is made at once over the empty images.
        if(imageUrls != null && imageUrls.size() > 0){
            dialog = new ProgressDialog(this);
            dialog.setMessage("下载房源图片中...");
            dialog.show();
            // Restarts the count so the chain walks imageUrls from index 0.
            download_index = 0;
            savePicture(imageUrls.get(0));
        }else {
            //没有图片时直接显示
            showImagePager();
        }
    }
    
    /**
     * Downloads one picture to a new random file name, then either starts the next download or
     * ends the chain. Only one download runs at a time, so images keeps the order of imageUrls. A
     * failed download (result false) adds nothing but still advances the index. For example, with
     * 3 URLs where the second fails, images holds 2 items and the dialog closes after the third
     * callback.
     */
    private void savePicture(final HouseDetail.PictureListEntity entity){

        UUID uuid = UUID.randomUUID();
        // The "oldPic" text in this name is what checkAndSubmit looks for in the path to send the
        // cover as "coveroldPic.jpg".
        final String fileName = uuid.toString()+"oldPic.jpg";
        new DownloadPic(new DownloadPicListener() {
            @Override
            public void onDownloadSuccess(boolean result) {
                // After the screen is left, nothing more is added or downloaded.
                if(isFinishing()){
                    return;
                }
                if(result){
                    /**
                     * 下载的图片保存在 Constants.ALBUM_PATH + fileName，逐张下载。
                     * 然后加入 Bimp.tempSelectBitmap。
                     */
                    ImageItem item = new ImageItem();
                    item.setImageId(fileName);
                    item.setImagePath(Constants.ALBUM_PATH+fileName);
                    Bimp.tempSelectBitmap.add(item);
                    // Kept in step with the size of tempSelectBitmap, as the existing note says.
                    Bimp.max ++;//tempSelectBitmap的个数。

                    //获得HouseImageItem 对象，好给 imageAdapter 显示
                    final HouseImageItem houseImage = new HouseImageItem();
                    houseImage.setFilePath(item.getImagePath());
                    houseImage.setFileName(item.getImageId());
                    if("1".equals(entity.getHouseIsCover())){
                        houseImage.setIsCover(true);
                        // Records the position in images of the picture flagged "1". If several
                        // are flagged, the last one wins here, while each keeps its own isCover
                        // flag.
                        cover = images.size();//封面图片的位置
                    }
                    images.add(houseImage);
                }

                download_index++;
                // After the last callback the dialog closes and the list adapter is created. Later
                // edits come back through GET_PICTURE.
                if(download_index == imageUrls.size()) {
                    dialog.dismiss();
                    showToast("下载完成");
                    showImagePager();
                }else {
                    savePicture(imageUrls.get(download_index));
                }
            }
        }).execute(entity.getHousePictureUrl(),fileName);
    }


    /**
     * Binds images to a new adapter. A click on any item opens HouseImageActivity with the current
     * cover position; the clicked position is not passed. The GET_PICTURE request can only start
     * from here, which is why onActivityResult can use imageAdapter.
     */
    private void showImagePager(){
        imageAdapter = new HouseImageAdapter(this, images);
        gv_images.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new HouseImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object object) {
                Intent i = new Intent(UpdateHouseActivity.this,HouseImageActivity.class);
                i.putExtra("cover",cover);
                startActivityForResult(i,GET_PICTURE);

            }
        });
    }
    
    
    /**
     * Looks up every form view. The orientation spinner and the tag grid are filled from
     * CacheData's cached select lists. The picture RecyclerView scrolls horizontally.
     */
    protected void initView() {
        //标题栏
        title = (TextView) findViewById(R.id.navigation_title);
        //步骤控制
        tv_step1 = (TextView) findViewById(R.id.sellhouse_step1);
        tv_step2 = (TextView) findViewById(R.id.sellhouse_step2);
        tv_step3 = (TextView) findViewById(R.id.sellhouse_step3);
        btn_next = (Button) findViewById(R.id.sellhouse_btn_next);
        btn_submit = (Button) findViewById(R.id.sellhouse_btn_submit);
        //scrollview
        sv_step1 = (ScrollView) findViewById(R.id.sellhouse_sv_step1);
        sv_step2 = (ScrollView) findViewById(R.id.sellhouse_sv_step2);
        sv_step3 = (ScrollView) findViewById(R.id.sellhouse_sv_step3);
        //1
        et_title = (EditText) findViewById(R.id.sellhouse_et_title);
        et_estate = (EditText) findViewById(R.id.sellhouse_et_estate);
        et_unit = (EditText) findViewById(R.id.sellhouse_et_unit);
        et_door = (EditText) findViewById(R.id.sellhouse_et_door);
        et_danyuan = (EditText) findViewById(R.id.sellhouse_et_danyuan);
        et_shi = (EditText) findViewById(R.id.sellhouse_et_shi);
        et_ting = (EditText) findViewById(R.id.sellhouse_et_ting);
        et_wei = (EditText) findViewById(R.id.sellhouse_et_wei);
        et_acreage = (EditText) findViewById(R.id.sellhouse_et_acreage);
        et_price = (EditText) findViewById(R.id.sellhouse_et_price);
        //2
        et_loc_floor = (EditText) findViewById(R.id.sellhouse_et_loc_floor);
        et_total_floor = (EditText) findViewById(R.id.sellhouse_et_total_floor);
        sp_toward = (Spinner) findViewById(R.id.sellhouse_sp_toward);
        ArrayList<SelectModel> towards = CacheData.getInstance(this).getSelectData(CacheData.TOWARD_DATA);
        sp_toward.setAdapter(new SelectModelAdapter(this, towards));
        gv_tags = (UnScrollGridView) findViewById(R.id.sellhouse_gv_tags);
        ArrayList<SelectModel> tags = CacheData.getInstance(this).getSelectData(CacheData.TAG_DATA);
        tagAdapter = new HouseTagAdapter(this, tags);
        gv_tags.setAdapter(tagAdapter);
        gv_images = (RecyclerView) findViewById(R.id.sellhouse_gv_images);
        gv_images.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        et_describe = (EditText) findViewById(R.id.sellhouse_et_describe);
        //3
        et_contact = (EditText) findViewById(R.id.sellhouse_et_contact);
        et_mobile = (EditText) findViewById(R.id.sellhouse_et_mobile);
        tv_start_time = (TextView) findViewById(R.id.sellhouse_tv_starttime);
        tv_end_time = (TextView) findViewById(R.id.sellhouse_tv_endtime);

    }

    




    /**
     * Shows a toast and returns false at the first failing check. The title and estate are checked
     * alone; door, building, room, hall, toilet, area and price share one message. The unit field
     * et_danyuan is optional.
     */
    private boolean checkStep1(){
        boolean flag = false;
        if(isEmpty(et_title)){
            showToast("房源标题为空");
        }else if(isEmpty(et_estate)){
            showToast("楼盘名称为空");
        }else if(isEmpty(et_door) || isEmpty(et_unit) || isEmpty(et_shi) || isEmpty(et_ting)
                || isEmpty(et_wei) || isEmpty(et_acreage) || isEmpty(et_price)){
            showToast("有未填项");
        }else {
            flag = true;
        }

        return flag;
    }
    /**
     * Requires the floor, total floor and description fields plus the contact name and mobile, and
     * at least one picture in images.
     */
    private boolean checkStep2(){
        boolean flag = false;
        if(isEmpty(et_loc_floor) || isEmpty(et_total_floor) || isEmpty(et_describe)
                || isEmpty(et_contact) || isEmpty(et_mobile)){
            showToast("有未填项");
        }else if(images == null || images.size() == 0){
            showToast("未选择图片");
        }else {
            flag = true;
        }

        return flag;
    }


    /**
     * One listener handles every clickable view by its id. The next button moves to step 2 without
     * validation, since both checks run only at submit. The step 3 tab has no listener; step 3 is
     * shown only after a successful submit.
     */
    private void initListener(){
        View.OnClickListener onclik = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.sellhouse_step1:
                        showStep(1);
                        break;
                    case R.id.sellhouse_step2:
                        showStep(2);
                        break;
                    case R.id.sellhouse_et_estate:
                        Intent i = new Intent(UpdateHouseActivity.this,EstateInputActivity.class);
                        startActivityForResult(i,GET_ESTATE);
                        break;
                    case R.id.sellhouse_btn_next:
                        showStep(2);
                        break;
                    case R.id.sellhouse_tv_starttime:
                        timePick(true);
                        break;
                    case R.id.sellhouse_tv_endtime:
                        timePick(false);
                        break;
                    case R.id.sellhouse_btn_submit:
                        checkAndSubmit();
                        break;
                    case R.id.updatehouse_btn_show:
                        finish();
                        break;



                }
            }
        };
        et_estate.setOnClickListener(onclik);
        btn_next.setOnClickListener(onclik);
        tv_step1.setOnClickListener(onclik);
        tv_step2.setOnClickListener(onclik);
        btn_submit.setOnClickListener(onclik);
        tv_start_time.setOnClickListener(onclik);
        tv_end_time.setOnClickListener(onclik);
        btn_show.setOnClickListener(onclik);
    }

    /**
     * Opens a 24-hour time picker set to 00:00. The chosen time is formatted by UtilFct.getTimeStr
     * and written to the start or end field, as the flag selects.
     */
    private void timePick(final boolean start){
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if(start){
                    tv_start_time.setText(UtilFct.getTimeStr(hourOfDay,minute));
                }else {
                    tv_end_time.setText(UtilFct.getTimeStr(hourOfDay, minute));
                }
            }
        },0,0,true).show();

    }

    /**
     * Because of the short-circuit &&, step 2 is checked only when step 1 passes, so at most one
     * toast appears.
     */
    private void checkAndSubmit(){
        if(checkStep1() && checkStep2()){
            FileParams params = new FileParams();
            params.put("housingResourcesId",houseId);
            //如果楼盘id为null,说明楼盘名是新的,需要新楼盘
            if(TextUtils.isEmpty(estateId)){
                //comments为新楼盘名称
                params.put("comments",et_estate.getText().toString());
            }else {
                params.put("residentialAreaId",estateId);
            }
            params.put("houseRidgepole", et_unit.getText().toString());
            params.put("houseTitle",et_title.getText().toString());
            // isUnit and houseUnit are added only when a unit number is filled in. Otherwise both
            // keys are left out.
            if(!isEmpty(et_danyuan)){
                //填写了单元号时才提交 isUnit 和 houseUnit
                params.put("isUnit", "1");
                params.put("houseUnit", et_danyuan.getText().toString());
            }
            params.put("houseDoorplate", et_door.getText().toString());
            params.put("houseRoom", et_shi.getText().toString());
            params.put("houseHall", et_ting.getText().toString());
            params.put("houseToilet", et_wei.getText().toString());
            params.put("houseAcreage", et_acreage.getText().toString());
            params.put("housePrice", et_price.getText().toString());
            params.put("houseFloor", et_loc_floor.getText().toString());
            params.put("houseTotalFloor", et_total_floor.getText().toString());
            // The spinner's selected item is sent through toString(), while on load the direction
            // was read as a number.
            params.put("houseDirection", sp_toward.getSelectedItem().toString());
            params.put("tagIds", tagAdapter.getSelectData());
            params.put("linkName", et_contact.getText().toString());
            params.put("linkMobile", et_mobile.getText().toString());
            params.put("contactStartTime", tv_start_time.getText().toString());
            params.put("contactEndTime", tv_end_time.getText().toString());
            params.put("houseDetails", et_describe.getText().toString());

            // i counts every picture, the cover included, so the "image" keys skip the cover's
            // position. For example, three pictures with the cover second give image0, cover and
            // image2.
            int i = 0;
            for(HouseImageItem item : images){
                if(item.isCover()){
                    // Files from the download chain contain "oldPic" in their path, so the cover
                    // is sent as "coveroldPic.jpg". Newly chosen files are sent as "cover.jpg".
                    if(item.getFilePath().contains("oldPic")){
                        params.put("cover", new File(item.getFilePath()),"coveroldPic.jpg");

                    }else{
                      params.put("cover", new File(item.getFilePath()),"cover.jpg");
                    }
                }else {
                    params.put("image" + i, new File(item.getFilePath()));
                }
                i++;
            }

            // This local dialog covers the upload and is dismissed in every callback below.
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("提交中……");
            dialog.show();
            postFileData(API.POST_ADDHOUSE, params, true, new ResponseCallBack<String>(this) {
                @Override
                public void onSuccessResponse(String data, String message) {
                    dialog.dismiss();
                    showToast(message);
                    // On success, the shared picture list and the static cover index and tag map
                    // in HouseImageData are reset, and step 3 is shown.
                    Bimp.tempSelectBitmap.clear();


                    HouseImageData.cover_index = 0;
                    HouseImageData.tagMap.clear();
                    showStep(3);
                }

                @Override
                public void onNoData(String msg) {
                    dialog.dismiss();
                    showToast(msg);
                }

                @Override
                public void onFailResponse(String message) {
                    dialog.dismiss();

                    showToast(message);
                }
            });

        }
    }


    /**
     * 描述：步骤控制
     */
    protected void showStep(int step){
        // Highlights the given tab with white text and the focused background, and shows only its
        // scroll view. A value other than 1, 2 or 3 changes nothing.
        switch (step){
            case 1:
                tv_step3.setTextColor(getResources().getColor(R.color.text_color_black));
                tv_step2.setTextColor(getResources().getColor(R.color.text_color_black));
                tv_step1.setTextColor(getResources().getColor(R.color.text_color_white));
                tv_step3.setBackgroundResource(R.drawable.shape_sellhouse_step_normal);
                tv_step2.setBackgroundResource(R.drawable.shape_sellhouse_step_normal);
                tv_step1.setBackgroundResource(R.drawable.shape_sellhouse_step_foused);
                sv_step3.setVisibility(View.GONE);
                sv_step2.setVisibility(View.GONE);
                sv_step1.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_step1.setTextColor(getResources().getColor(R.color.text_color_black));
                tv_step2.setTextColor(getResources().getColor(R.color.text_color_white));
                tv_step3.setTextColor(getResources().getColor(R.color.text_color_black));
                tv_step1.setBackgroundResource(R.drawable.shape_sellhouse_step_normal);
                tv_step2.setBackgroundResource(R.drawable.shape_sellhouse_step_foused);
                tv_step3.setBackgroundResource(R.drawable.shape_sellhouse_step_normal);
                sv_step1.setVisibility(View.GONE);
                sv_step2.setVisibility(View.VISIBLE);
                sv_step3.setVisibility(View.GONE);
                break;
            case 3:
                tv_step1.setTextColor(getResources().getColor(R.color.text_color_black));
                tv_step2.setTextColor(getResources().getColor(R.color.text_color_black));
                tv_step3.setTextColor(getResources().getColor(R.color.text_color_white));
                tv_step1.setBackgroundResource(R.drawable.shape_sellhouse_step_normal);
                tv_step2.setBackgroundResource(R.drawable.shape_sellhouse_step_normal);
                tv_step3.setBackgroundResource(R.drawable.shape_sellhouse_step_foused);
                sv_step1.setVisibility(View.GONE);
                sv_step2.setVisibility(View.GONE);
                sv_step3.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * 描述：处理回调结果
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result leaves the form unchanged for both request codes.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case GET_ESTATE:
                if(resultCode == RESULT_OK){
                    // The estate picker returns the name to show and its id. A new id replaces the
                    // one loaded from the detail.
                    et_estate.setText(data.getStringExtra("name"));
                    estateId = data.getStringExtra("id");
                }
                break;
            case GET_PICTURE:
                if(resultCode == RESULT_OK){
                    // Rebuilds images from the shared list as the picture screen left it, marking
                    // the item at the returned cover position. For example, cover 2 with four
                    // pictures flags the third. If "cover" is missing it defaults to 0, the first
                    // picture.
                    images.clear();
                    cover = data.getIntExtra("cover",0);

                    int index = 0;
                    for(ImageItem item:Bimp.tempSelectBitmap){
                        HouseImageItem houseImage = new HouseImageItem();
                        houseImage.setFilePath(item.getImagePath());
                        houseImage.setFileName(item.getImageId());
                        //cover 位置的图片是封面

                        if(index++ == cover){
                            houseImage.setIsCover(true);
                        }
                        images.add(houseImage);
                    }
                    imageAdapter.notifyDataSetChanged();
                }
                break;
        }

    }

    /**
     * 描述：销毁，清空图片。
     */
    @Override
    protected void onDestroy() {
        // Empties the shared static list so the files of this listing do not show up in the next
        // screen that uses it.
        super.onDestroy();
        Bimp.tempSelectBitmap.clear();
    }



}

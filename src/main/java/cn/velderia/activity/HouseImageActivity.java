/*
 * Edits the house images held in the shared static list Bimp.tempSelectBitmap. A ViewPager pages
 * through them, a tag grid records one tag per image in HouseImageData.tagMap keyed by list
 * position, and a radio button marks the cover. If the intent brings image URLs and the shared
 * list is empty, those URLs are downloaded one at a time before the pager appears. A popup adds
 * images from the camera or from AlbumActivity, and deleting shifts the tag keys and the cover
 * index to follow the list positions. Leaving the screen saves the cover index in HouseImageData
 * and returns it as the "cover" result.
 */
package cn.velderia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.adapter.HouseImageTagAdapter;
import cn.velderia.adapter.ImagePagerAdapter;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;
import cn.velderia.comm.Constants;
import cn.velderia.util.HouseImageData;
import cn.velderia.volley.DownloadPic;
import cn.velderia.volley.DownloadPicListener;
import cn.velderia.widget.UnScrollGridView;

import com.king.photo.util.Bimp;
import com.king.photo.util.ImageItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.UUID;

/**
 * 图片编辑
 */
@ContentView(R.layout.activity_houseimage)
public class HouseImageActivity extends BaseActivity {
	
	@ViewInject(R.id.navigation_back)
	private ImageButton back;
	@ViewInject(R.id.navigation_title)
	private TextView title;
	@ViewInject(R.id.houseimage_show)
	private ViewPager image_show;
	@ViewInject(R.id.houseimage_gv_tags)
	private UnScrollGridView gv_tags;
	@ViewInject(R.id.houseimage_rb_cover)
	private RadioButton rb_cover;
	@ViewInject(R.id.houseimage_tv_index)
	private TextView tv_index;
	@ViewInject(R.id.navigation_button)
	private Button nvbutton;
	private PopupWindow pop = null;
	private LinearLayout ll_popup;
	private ProgressDialog dialog;
	private HouseImageTagAdapter imageTagAdapter;
	private ImagePagerAdapter pagerAdapter;

	private ImageItem takePicture;
	private static final int TAKE_PICTURE = 1;
	private static final int PICK_PICTURE = 2;

	private int current_index = 0;
	private int cover_index = 0;
	/**
	 * This is the same map object as HouseImageData.tagMap, so edits persist beyond this screen.
	 * Its keys must track positions in Bimp.tempSelectBitmap.
	 */
	private HashMap<Integer, Integer> tagMap = HouseImageData.tagMap; //当图片有标签时，<图index，标签位标>
	private ArrayList<String> imageUrls;
	private int download_index = 0;
	private File tempfile;
	
	@Override
	protected void initActivity() {
		title.setText("图片编辑");
		back.setVisibility(View.VISIBLE);
		nvbutton.setText("添加");
		nvbutton.setVisibility(View.VISIBLE);
		// With no "cover" extra, the cover saved last time in HouseImageData is used.
		cover_index = getIntent().getIntExtra("cover", HouseImageData.cover_index);
		imageUrls = getIntent().getStringArrayListExtra("images");
		imageTagAdapter = new HouseImageTagAdapter(this);
		gv_tags.setAdapter(imageTagAdapter);
		imageTagAdapter.setListener(new HouseImageTagAdapter.SelectTagListener() {
			@Override
			public void selectTag(int tag_index) {
				tagMap .put(current_index, tag_index);
			}
		});
		initPopView();
		rb_cover.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					// Only checking the button moves the cover; unchecking never clears it.
					cover_index = current_index;
				}
			}
		});
		image_show.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {  
			public void onPageScrolled(int arg0, float arg1, int arg2) {  
			}  
			public void onPageScrollStateChanged(int arg0) {  
			}  
			public void onPageSelected(int arg0) {  
				current_index = arg0;
				refreshIndex();
			}  
		});  
		
		// Downloading only when the shared list is empty means coming back with images already
		// loaded does not fetch them again.
		if(imageUrls != null && imageUrls.size()>0 && Bimp.tempSelectBitmap.size() == 0){
			dialog = new ProgressDialog(this);
			dialog.setMessage("下载房源图片中...");
			dialog.show();
			download_index = 0;
			// The downloads are chained: each completion callback starts the next URL, so only one
			// runs at a time.
			savePicture(imageUrls.get(download_index));
		}else{
			showImagePager();
		}
	}
	
	private void showImagePager(){
		pagerAdapter = new ImagePagerAdapter(this, Bimp.tempSelectBitmap);
		image_show.setAdapter(pagerAdapter);
		refreshIndex();
	}
	
	private void savePicture(final String url) {
		// A random UUID gives each downloaded file its own name in Constants.ALBUM_PATH.
		UUID uuid = UUID.randomUUID();
		final String fileName = uuid.toString() + ".jpg";
		new DownloadPic(new DownloadPicListener() {
			@Override
			public void onDownloadSuccess(boolean isDone) {
				if(isFinishing()){	//已离开本页：不再加图，也不再下载下一张
					return;
				}
				// A failed download adds nothing but still advances the index, so the chain never
				// stalls. For example, with 3 URLs and the 2nd failing, the list gets 2 items and
				// the pager opens after the 3rd callback.
				if(isDone){
					ImageItem imageItem = new ImageItem();
					imageItem.setImageId(fileName);
					imageItem.setImagePath(Constants.ALBUM_PATH + fileName);
					Bimp.tempSelectBitmap.add(imageItem);
					// Bimp.max is raised and lowered alongside each add and remove made in this
					// class.
					Bimp.max++;
				}
				download_index++;
				if(download_index == imageUrls.size()){
					dialog.dismiss();
					showToast("下载完成");
					showImagePager();
				}else{
					savePicture(imageUrls.get(download_index));
				}
			}
		}).execute(url,fileName);

	}
	
	/**
	 * The popup is built once here and shown later from the navigation button.
	 */
	private void initPopView() {
		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.layout_selectphotos, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop.setWidth(LayoutParams.FILL_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		bt1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				takePicture();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(HouseImageActivity.this, AlbumActivity.class);
				startActivityForResult(intent, PICK_PICTURE);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}
	
	/**
	 *拍照
	 */
	private void takePicture() {
		// The pending item is added to the list only when the camera returns RESULT_OK.
		takePicture = new ImageItem();
		File DatalDir = Environment.getExternalStorageDirectory();
		File myDir = new File(DatalDir, "/DCIM/Camera");
		myDir.mkdirs();
		String mDirectoryname = DatalDir.toString() + "/DCIM/Camera";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.SIMPLIFIED_CHINESE);
		String fileName = "IMG" + sdf.format(new Date()) + ".jpg";
		tempfile = new File(mDirectoryname, fileName);
		// The file name is precise to the second, so a file left from a capture in the same second
		// is deleted first.
		if(tempfile.isFile()){
			tempfile.delete();
		}
		takePicture.setImageId(fileName);
		takePicture.setImagePath(tempfile.getPath());
		Uri Imagefile = Uri.fromFile(tempfile);
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full-size image to tempfile.
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Imagefile);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@OnClick({R.id.navigation_back,R.id.navigation_button,R.id.houseimage_ib_delete})
	public void clickBtnInvoked(View v) {
		switch (v.getId()) {
		case R.id.navigation_back:
			backAndfinish();
			break;
		case R.id.navigation_button:
			pop.showAtLocation(gv_tags, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.houseimage_ib_delete:
			if(Bimp.tempSelectBitmap.size()>0){
				deletePhoto();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 删除图片
	 */
	private void deletePhoto() {
		// Keys at or above the deleted index are removed, and those above it are re-added one
		// lower. The change is staged in delSet and addMap because changing tagMap while looping
		// over its keySet would throw. Example: tags {0:2, 1:5, 3:1} with index 1 deleted give
		// delSet {1,3} and addMap {2:1}, leaving {0:2, 2:1}.
		HashSet<Integer> delSet = new HashSet<Integer>();
		HashMap<Integer, Integer> addMap = new HashMap<Integer, Integer>();
		for(int key : tagMap.keySet()){
			if(key == current_index){
				delSet.add(key);
			}else if(key > current_index){
				delSet.add(key);
				int value = tagMap.get(key);
				addMap.put(key-1, value);
			}
		}
		for(int i : delSet){
			tagMap.remove(i);
		}
		tagMap.putAll(addMap);
		
		// remove(int) removes by position, not by value.
		Bimp.tempSelectBitmap.remove(current_index);
		Bimp.max--;
		// Example: with the cover at 3, deleting 1 moves the cover to 2. Deleting the cover itself
		// resets it to 0.
		if(cover_index == current_index){
			cover_index = 0;
		}else if(cover_index > current_index){
			cover_index --;
		}
		
		pagerAdapter.notifyDataSetChanged();
		refreshIndex();
	}

	/**
	 * The counter shows a 1-based position, the radio button shows whether the current image is
	 * the cover, and -1 tells the tag grid that no tag is selected.
	 */
	protected void refreshIndex() {
		int size = Bimp.tempSelectBitmap.size();
		if(size == 0){
			current_index = 0;
			tv_index.setText("0/0");
		}else{
			tv_index.setText(current_index + 1 + "/" + Bimp.tempSelectBitmap.size());
		}
		// setChecked fires the checked listener. When it fires with true, cover_index is set to
		// current_index, which it already equals.
		rb_cover.setChecked(current_index == cover_index);
		if(tagMap.containsKey(current_index)){
			imageTagAdapter.setSelectView(tagMap.get(current_index));
		}else{
			imageTagAdapter.setSelectView(-1);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hardware back key goes through backAndfinish as well, so the cover result is
			// always set before the screen closes.
			backAndfinish();
		}
		return false;
	}
	
	protected void backAndfinish() {
		// The cover is kept both in the static HouseImageData and in the result intent.
		HouseImageData.cover_index = cover_index;
		Intent intent = new Intent();
		intent.putExtra("cover", cover_index);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 拍照时本页若被重建，由 tempfile 找回拍照的照片
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("tempfile", tempfile);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// takePicture itself is not saved, so it is rebuilt from the restored file for the pending
		// camera result.
		tempfile = (File) savedInstanceState.getSerializable("tempfile");
		if(tempfile != null){
			takePicture = new ImageItem();
			takePicture.setImageId(tempfile.getName());
			takePicture.setImagePath(tempfile.getPath());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
				case TAKE_PICTURE: //拍照
					Bimp.tempSelectBitmap.add(takePicture);
					Bimp.max++;
					pagerAdapter.notifyDataSetChanged();
					refreshIndex();
					break;
				case PICK_PICTURE: //相册选取
					// For album picks nothing is added here; only the pager and the index are
					// refreshed.
					pagerAdapter.notifyDataSetChanged();
					refreshIndex();
					break;
				default:
					break;
			}
		}
	}

}

/*
 * Uploads photos of a property certificate and a land certificate for the house contract given in
 * the "id" extra. Tapping either image records which certificate is being set in isCQZ and opens a
 * two-item menu: camera, which writes to tempfile, or gallery. The request code sent to the picker
 * encodes both the source and the certificate, so onActivityResult can show the image and store
 * its file path in CQZ_Path or TDZ_Path without consulting isCQZ. Submitting requires both paths
 * and posts them as multipart files together with the contract id while a progress dialog is
 * shown.
 */
package cn.velderia.activity;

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

@ContentView(R.layout.activity_buyer_newcard)
public class BuyerNewCardActivity extends BaseActivity {

	// 标题
	@ViewInject(R.id.navigation_title)
	private TextView title;

	@ViewInject(R.id.navigation_back)
	private ImageButton back;

	@ViewInject(R.id.newcard_iv_chanquanz)
	private ImageView iv_chanquanz;

	@ViewInject(R.id.newcard_iv_tudizheng)
	private ImageView iv_tudizheng;

	@ViewInject(R.id.newcard_btn_submit)
	private Button btn_submit;

	/**
	 * The four codes cover camera or gallery for each certificate; ImagePick picks one from
	 * isCameraand isCQZ, and onActivityResult decodes it.
	 */
	private static final int GET_CAMERA_C = 1; // 相机获取
	private static final int GET_PICTURE_C = 2; // 相册获取
	private static final int GET_CAMERA_T = 3; // 相机获取
	private static final int GET_PICTURE_T = 4; // 相册获取

	/**
	 * Set in clickBtnInvoked before the menu opens and read only in ImagePick to choose the
	 * request code.
	 */
	private boolean isCQZ;
	/**
	 * Target the camera writes into; the camera results read the photo from here, not from the
	 * returned intent.
	 */
	private File tempfile;
	/**
	 * Built on the first showPopMenu call and kept so later calls can show it again with the same
	 * listeners.
	 */
	private Dialog dialog;

	/**
	 * Each stays null until a pick succeeds for that certificate; checkAndSubmit refuses to post
	 * while either is empty.
	 */
	private String CQZ_Path;
	private String TDZ_Path;

	private String houseContractId;
	private String schedule;

	@Override
	protected void initActivity() {
		title.setText("上传新证");
		back.setVisibility(View.VISIBLE);
		houseContractId = getIntent().getStringExtra("id");
		schedule = getIntent().getStringExtra("schedule");
	}

	@OnClick({ R.id.navigation_back, R.id.newcard_btn_submit,
			R.id.newcard_iv_chanquanz, R.id.newcard_iv_tudizheng })
	public void clickBtnInvoked(View view) {
		switch (view.getId()) {
		case R.id.newcard_iv_chanquanz:
			isCQZ = true;
			showPopMenu();
			break;
		case R.id.newcard_iv_tudizheng:
			isCQZ = false;
			showPopMenu();
			break;
		case R.id.newcard_btn_submit:
			checkAndSubmit();
			break;
		case R.id.navigation_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出框
	 */
	protected void showPopMenu() {
		// A dialog that already exists and is hidden is shown again; otherwise a new one is built
		// and shown.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		} else {
			View view = LayoutInflater.from(this).inflate(
					R.layout.layout_popmenu_view, null);
			TextView popmenu1 = (TextView) view.findViewById(R.id.popmenu1);
			TextView popmenu2 = (TextView) view.findViewById(R.id.popmenu2);

			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(view);
			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			// Only the width is set, to the value from UtilFct.getWidth, and the dialog is
			// centred.
			lp.width = UtilFct.getWidth(this);
			window.setGravity(Gravity.CENTER);
			dialog.show();

			// The first menu item opens the camera and the second the gallery; each dismisses the
			// menu before launching the picker.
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

	private void ImagePick(boolean isCamera) {
		File DatalDir = Environment.getExternalStorageDirectory();
		File myDir = new File(DatalDir, "/DCIM/Camera");
		// mkdirs creates the DCIM/Camera folder if it does not exist, so the camera has somewhere
		// to write.
		myDir.mkdirs();
		String mDirectoryname = DatalDir.toString() + "/DCIM/Camera";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.SIMPLIFIED_CHINESE);
		// The name is "IMG", then the fourteen digits of yyyyMMddHHmmss, then ".jpg"; two picks in
		// the same second produce the same name, which is why an existing file is deleted next.
		tempfile = new File(mDirectoryname, "IMG" + sdf.format(new Date())
				+ ".jpg");
		if (tempfile.isFile()) {
			tempfile.delete();
		}
		Uri Imagefile = Uri.fromFile(tempfile);
		if (isCamera) {
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera save the full-size photo into tempfile, so the camera
			// result is read from that file.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Imagefile);
			if (isCQZ) {
				startActivityForResult(cameraIntent, GET_CAMERA_C);
			} else {
				startActivityForResult(cameraIntent, GET_CAMERA_T);
			}
		} else {
			// ACTION_PICK on the external image store returns a content Uri in the result's data,
			// which onActivityResult converts to a path.
			Intent intent = new Intent(
					Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			if (isCQZ) {
				startActivityForResult(intent, GET_PICTURE_C);
			} else {
				startActivityForResult(intent, GET_PICTURE_T);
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
		tempfile = (File) savedInstanceState.getSerializable("tempfile");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick leaves the previous image and path unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case GET_CAMERA_C:
				Glide.with(this).load(tempfile).into(iv_chanquanz);
				CQZ_Path = tempfile.getPath();
				break;
			case GET_PICTURE_C:
				if (data != null) {
					// The content Uri is turned into a filesystem path because checkAndSubmit
					// needs a File to upload.
					CQZ_Path = getFilePath(data.getData());
					Glide.with(this).load(data.getData()).into(iv_chanquanz);
				}
				break;
			case GET_CAMERA_T:
				Glide.with(this).load(tempfile).into(iv_tudizheng);
				TDZ_Path = tempfile.getPath();
				break;
			case GET_PICTURE_T:
				if (data != null) {
					TDZ_Path = getFilePath(data.getData());
					Glide.with(this).load(data.getData()).into(iv_tudizheng);
				}
				break;
			default:
				break;
			}
		}
	}

	protected String getFilePath(Uri originalUri) {
		// Queries the single DATA column, which holds the file path, and reads it from the first
		// row.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = this.getContentResolver().query(originalUri, proj,
				null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String path = cursor.getString(column_index);
		cursor.close();
		return path;
	}

	private void checkAndSubmit() {
		// Checked in order, so when both are missing only the property certificate is mentioned.
		if (TextUtils.isEmpty(CQZ_Path)) {
			showToast("请上传产权证");
			return;
		}
		if (TextUtils.isEmpty(TDZ_Path)) {
			showToast("请上传土地证");
			return;
		}

		File cqzFile = new File(CQZ_Path);
		File tdzFile = new File(TDZ_Path);
		FileParams params = new FileParams();
		params.put("houseContractId", houseContractId);
		// The uploaded file names are fixed, whatever the local photo is called.
		params.put("houseCertificate", cqzFile, "houseCertificate.jpg");
		params.put("landCertificate", tdzFile, "landCertificate.jpg");

		// This local dialog hides the menu field. Each callback dismisses it, so it never stays up
		// after a response.
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("提交中……");
		dialog.show();
		postFileData(API.GET_BUYER_NEWCARD, params, true,
				new ResponseCallBack<String>(this) {

					@Override
					public void onSuccessResponse(String result, String msg) {
						showToast(msg);
						dialog.dismiss();
						// Only a successful upload closes the screen; no data or failure keeps
						// both picked images for another try.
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

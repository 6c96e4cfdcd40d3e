/*
 * Runs one gallery pick per launch. onCreate starts the system chooser, and onActivityResult
 * resolves the returned Uri to a file path with UtilFct.getFilePath. When that works, it appends
 * an ImageItem to the static Bimp.tempSelectBitmap list and raises Bimp.max. The activity finishes
 * whatever the result.
 */
package cn.velderia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.velderia.util.UtilFct;

import com.king.photo.util.Bimp;
import com.king.photo.util.ImageItem;

import java.io.File;

/**
 * 相册选图：asks the system gallery for a picture and adds it to Bimp.tempSelectBitmap.
 */
public class AlbumActivity extends Activity {

	/**
	 * Request code checked in onActivityResult so this pick is told apart from any other result.
	 */
	private static final int PICK_PICTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on a fresh start: after recreation, such as a rotation, the first request is still
		// pending, and launching again would stack a second chooser.
		if (savedInstanceState == null) {
			Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pick, PICK_PICTURE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel, another request code or a null Intent goes straight to finish() with no result
		// set, so the caller receives RESULT_CANCELED.
		if (requestCode == PICK_PICTURE && resultCode == RESULT_OK && data != null) {
			String path = UtilFct.getFilePath(this, data.getData());
			// A Uri that cannot be turned into a path gives null or empty, and nothing is added.
			if (!TextUtils.isEmpty(path)) {
				ImageItem item = new ImageItem();
				// The file name serves as the item id; for example, /sdcard/DCIM/a.jpg gives
				// a.jpg.
				item.setImageId(new File(path).getName());
				item.setImagePath(path);
				Bimp.tempSelectBitmap.add(item);
				// Raised once per picture actually added, in step with the list.
				Bimp.max++;
				setResult(RESULT_OK);
			}
		}
		finish();
	}
}

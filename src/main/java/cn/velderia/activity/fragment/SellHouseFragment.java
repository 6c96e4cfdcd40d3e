/*
 * Runs a three-step form for putting a house up for sale: step one takes the listing and estate
 * details, step two takes floors, orientation, tags, photos and contact details, and step three is
 * shown after a successful upload. The step tabs and buttons switch steps through showStep, which
 * shows one of three ScrollViews at a time. The estate and photos come back from other activities
 * through onActivityResult, which fills estateId and the images list. On submit, checkAndSubmit
 * checks login and both steps, packs every field and image file into FileParams and posts it. On
 * success it clears the form, including the picker state held in Bimp and HouseImageData.
 */
package cn.velderia.activity.fragment;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.velderia.R;
import cn.velderia.abase.BaseFragment;
import cn.velderia.activity.EstateInputActivity;
import cn.velderia.activity.HouseImageActivity;
import cn.velderia.activity.LoginActivity;
import cn.velderia.activity.MyHouseActivity;
import cn.velderia.adapter.HouseImageAdapter;
import cn.velderia.adapter.HouseTagAdapter;
import cn.velderia.adapter.SelectModelAdapter;
import cn.velderia.comm.API;
import cn.velderia.comm.CacheData;
import cn.velderia.model.HouseImageItem;
import cn.velderia.model.SelectModel;
import cn.velderia.util.HouseImageData;
import cn.velderia.util.UtilFct;
import cn.velderia.volley.FileParams;
import cn.velderia.volley.ResponseCallBack;
import cn.velderia.widget.UnScrollGridView;

import com.king.photo.util.Bimp;
import com.king.photo.util.ImageItem;

import java.io.File;
import java.util.ArrayList;

public class SellHouseFragment extends BaseFragment {

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to tell an
	 * estate pick from a photo pick.
	 */
	private static final int GET_ESTATE = 1;
	private static final int GET_PICTURE = 2;
	/**
	 * Inflated once and reused each time the fragment's view is recreated; see onCreateView.
	 */
	private View rootView;
	private TextView title;
	private TextView tv_step1, tv_step2, tv_step3;
	private Button btn_next, btn_submit, btn_show;
	private ScrollView sv_step1, sv_step2, sv_step3;
	// 表单元素
	// step1:定位楼盘信息
	private EditText et_title, et_estate, et_unit, et_door, et_danyuan, et_shi,
			et_ting, et_wei, et_acreage, et_price;
	// step2:房源信息描述
	private EditText et_loc_floor, et_total_floor, et_describe, et_contact,
			et_mobile;
	private Spinner sp_toward;
	private TextView tv_start_time, tv_end_time;
	// 图片
	private RecyclerView gv_images;// 房源照片
	private HouseImageAdapter imageAdapter;
	/**
	 * Backing list handed to imageAdapter; it is rebuilt in onActivityResult, read by checkStep2
	 * and checkAndSubmit, and emptied by clearView, and each change is followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<HouseImageItem> images = new ArrayList<HouseImageItem>();
	// 特色
	private UnScrollGridView gv_tags;// 特色
	private HouseTagAdapter tagAdapter;
	/**
	 * Id of an estate chosen in EstateInputActivity; while it is empty, submission sends the typed
	 * estate name as comments instead of residentialAreaId.
	 */
	private String estateId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The same rootView is returned on later calls, so entered values survive view recreation
		// and the inputs and listeners are wired only on the first inflate.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_sellhouse, container,
					false);
			// 绑定view
			initView(rootView);
			initListener();
		}
		// A View can have only one parent, so it is detached from the container it was last
		// attached to before being returned; adding it again while still attached would throw.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	};

	protected void initView(View v) {
		title = (TextView) v.findViewById(R.id.navigation_title);
		title.setText("在线卖房");
		tv_step1 = (TextView) v.findViewById(R.id.sellhouse_step1);
		tv_step2 = (TextView) v.findViewById(R.id.sellhouse_step2);
		tv_step3 = (TextView) v.findViewById(R.id.sellhouse_step3);
		btn_next = (Button) v.findViewById(R.id.sellhouse_btn_next);
		btn_submit = (Button) v.findViewById(R.id.sellhouse_btn_submit);

		sv_step1 = (ScrollView) v.findViewById(R.id.sellhouse_sv_step1);
		sv_step2 = (ScrollView) v.findViewById(R.id.sellhouse_sv_step2);
		sv_step3 = (ScrollView) v.findViewById(R.id.sellhouse_sv_step3);
		// 表单元素
		et_title = (EditText) v.findViewById(R.id.sellhouse_et_title);
		et_estate = (EditText) v.findViewById(R.id.sellhouse_et_estate);
		et_unit = (EditText) v.findViewById(R.id.sellhouse_et_unit);
		et_door = (EditText) v.findViewById(R.id.sellhouse_et_door);
		et_danyuan = (EditText) v.findViewById(R.id.sellhouse_et_danyuan);
		et_shi = (EditText) v.findViewById(R.id.sellhouse_et_shi);
		et_ting = (EditText) v.findViewById(R.id.sellhouse_et_ting);
		et_wei = (EditText) v.findViewById(R.id.sellhouse_et_wei);
		et_acreage = (EditText) v.findViewById(R.id.sellhouse_et_acreage);
		et_price = (EditText) v.findViewById(R.id.sellhouse_et_price);

		et_loc_floor = (EditText) v.findViewById(R.id.sellhouse_et_loc_floor);
		et_total_floor = (EditText) v
				.findViewById(R.id.sellhouse_et_total_floor);

		sp_toward = (Spinner) v.findViewById(R.id.sellhouse_sp_toward);
		// Orientation and tag choices come from the cached select data, so the spinner and the tag
		// grid show whatever CacheData holds at this point.
		ArrayList<SelectModel> towards = CacheData.getInstance(getActivity())
				.getSelectData(CacheData.TOWARD_DATA);
		sp_toward.setAdapter(new SelectModelAdapter(getActivity(), towards));
		gv_tags = (UnScrollGridView) v.findViewById(R.id.sellhouse_gv_tags);
		ArrayList<SelectModel> tags = CacheData.getInstance(getActivity())
				.getSelectData(CacheData.TAG_DATA);
		tagAdapter = new HouseTagAdapter(getActivity(), tags);
		gv_tags.setAdapter(tagAdapter);
		gv_images = (RecyclerView) v.findViewById(R.id.sellhouse_gv_images);
		gv_images.setLayoutManager(new LinearLayoutManager(getActivity(),
				LinearLayoutManager.HORIZONTAL, false));
		imageAdapter = new HouseImageAdapter(getActivity(), images);
		gv_images.setAdapter(imageAdapter);
		// A tap on any image, whatever its position, reopens the picker; its result replaces the
		// whole image list in onActivityResult.
		imageAdapter.setOnItemClickListener(new HouseImageAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(int position, Object object) {
				Intent i = new Intent(getActivity(), HouseImageActivity.class);
				startActivityForResult(i, GET_PICTURE);
			}
		});

		et_describe = (EditText) v.findViewById(R.id.sellhouse_et_describe);
		et_contact = (EditText) v.findViewById(R.id.sellhouse_et_contact);
		et_mobile = (EditText) v.findViewById(R.id.sellhouse_et_mobile);
		tv_start_time = (TextView) v.findViewById(R.id.sellhouse_tv_starttime);
		tv_end_time = (TextView) v.findViewById(R.id.sellhouse_tv_endtime);

		btn_show = (Button) v.findViewById(R.id.sellhouse_btn_show);
	}

	/**
	 * Checks the title, then the estate name, then the remaining step-one fields, stopping at the
	 * first failure so only one toast is shown; et_danyuan is not checked, so it is optional.
	 */
	private boolean checkStep1() {
		boolean ok = false;
		if (isEmpty(et_title)) {
			showToast("房源标题为空");
		} else if (isEmpty(et_estate)) {
			showToast("楼盘名称为空");
		} else {
			if (isEmpty(et_door) || isEmpty(et_unit) || isEmpty(et_shi)
					|| isEmpty(et_ting) || isEmpty(et_wei)
					|| isEmpty(et_acreage) || isEmpty(et_price)) {
				showToast("有未填项");
			} else {
				ok = true;
			}
		}

		return ok;
	}

	/**
	 * Requires all five step-two text fields and at least one picked image; the spinner, the tags
	 * and the contact times are not checked.
	 */
	private boolean checkStep2() {
		boolean ok = false;
		if (isEmpty(et_loc_floor) || isEmpty(et_total_floor)
				|| isEmpty(et_describe) || isEmpty(et_contact)
				|| isEmpty(et_mobile)) {
			showToast("有未填项");
		} else {
			if (images == null || images.size() == 0) {
				showToast("未选择图片");
			} else {
				ok = true;
			}
		}
		return ok;
	}

	private void initListener() {
		// One listener serves every clickable view and dispatches on the view id; tv_step3 gets no
		// listener, so step three is reached only by a successful submit.
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.sellhouse_step1:
					showStep(1);
					break;
				case R.id.sellhouse_step2:
					showStep(2);
					break;
				case R.id.sellhouse_et_estate:
					Intent i = new Intent(getActivity(),
							EstateInputActivity.class);
					startActivityForResult(i, GET_ESTATE);
					break;
				// Moving on does not run checkStep1; both steps are validated together only when
				// submitting.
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
				// Opens the user's listings and switches this form back to step one.
				case R.id.sellhouse_btn_show:
					Intent i2 = new Intent(getActivity(), MyHouseActivity.class);
					startActivity(i2);
					showStep(1);
					break;
				}

			}

		};
		et_estate.setOnClickListener(listener);
		btn_next.setOnClickListener(listener);
		tv_step1.setOnClickListener(listener);
		tv_step2.setOnClickListener(listener);
		btn_submit.setOnClickListener(listener);
		tv_start_time.setOnClickListener(listener);
		tv_end_time.setOnClickListener(listener);
		btn_show.setOnClickListener(listener);
	}

	/**
	 * Opens a 24-hour picker that starts at 00:00; start decides whether the chosen time,
	 * formatted by UtilFct.getTimeStr, goes to the start label or the end label.
	 */
	private void timePick(final boolean start) {
		new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				if (start)
					tv_start_time.setText(UtilFct.getTimeStr(hourOfDay, minute));
				else
					tv_end_time.setText(UtilFct.getTimeStr(hourOfDay, minute));
			}
		}, 0, 0, true).show();
	}

	private void checkAndSubmit() {
		// A logged-out user is sent to LoginActivity, and nothing is validated or posted.
		if (!sharedPref.getBoolean("user_online")) {
			showToast("账号未登录");
			Intent i3 = new Intent(getActivity(), LoginActivity.class);
			startActivity(i3);
		} else if (checkStep1() && checkStep2()) {
			FileParams params = new FileParams();
			// 楼盘
			if (TextUtils.isEmpty(estateId)) {
				params.put("comments", et_estate.getText().toString());
			} else {
				params.put("residentialAreaId", estateId);
			}
			// 楼盘位置
			params.put("houseRidgepole", et_unit.getText().toString());
			params.put("houseTitle", et_title.getText().toString());
			// The unit fields are sent only when et_danyuan has text; otherwise isUnit and
			// houseUnit are left out.
			if (!isEmpty(et_danyuan)) {
				params.put("isUnit", "1");
				params.put("houseUnit", et_danyuan.getText().toString());
			}
			params.put("houseDoorplate", et_door.getText().toString());
			// 楼盘描述
			params.put("houseRoom", et_shi.getText().toString());
			params.put("houseHall", et_ting.getText().toString());
			params.put("houseToilet", et_wei.getText().toString());
			params.put("houseAcreage", et_acreage.getText().toString());
			params.put("housePrice", et_price.getText().toString());
			// 描述和联系信息
			params.put("houseFloor", et_loc_floor.getText().toString());
			params.put("houseTotalFloor", et_total_floor.getText().toString());
			params.put("houseDirection", sp_toward.getSelectedItem().toString());
			params.put("tagIds", tagAdapter.getSelectData());
			params.put("linkName", et_contact.getText().toString());
			params.put("linkMobile", et_mobile.getText().toString());
			params.put("contactStartTime", tv_start_time.getText().toString());
			params.put("contactEndTime", tv_end_time.getText().toString());
			params.put("houseDetails", et_describe.getText().toString());

			// 图片
			int i = 0;
			for (HouseImageItem item : images) {
				if (item.isCover()) {
					params.put("cover", new File(item.getFilePath()),
							"cover.jpg");
				} else {
					params.put("image" + i, new File(item.getFilePath()));
				}
				i++;
			}
			// The dialog is dismissed in all three callbacks, so it closes on every outcome.
			final ProgressDialog dialog = new ProgressDialog(getActivity());
			dialog.setMessage("提交中……");
			dialog.show();
			postFileData(API.POST_ADDHOUSE, params, true,
					new ResponseCallBack<String>(getActivity()) {

						@Override
						public void onSuccessResponse(String d, String msg) {
							dialog.dismiss();
							showToast(msg);
							// Only success moves to step three and empties the form; the no-data
							// and failure paths keep the entered values so the user can try again.
							showStep(3);
							clearView();
						}

						@Override
						public void onNoData(String msg) {
							dialog.dismiss();
							showToast(msg);
						}

						@Override
						public void onFailResponse(String msg) {
							dialog.dismiss();
							showToast(msg);
						}
					});
		}
	}

	/**
	 * Also resets the static picker state in Bimp and HouseImageData, which would otherwise carry
	 * the old selection into the next picker session. The time labels are emptied, so they show
	 * their placeholder hint again.
	 */
	private void clearView() {
		et_title.setText("");
		et_estate.setText("");
		et_unit.setText("");
		et_door.setText("");
		et_danyuan.setText("");
		et_shi.setText("");
		et_ting.setText("");
		et_wei.setText("");
		et_acreage.setText("");
		et_price.setText("");

		et_loc_floor.setText("");
		et_total_floor.setText("");
		et_describe.setText("");
		et_contact.setText("");
		et_mobile.setText("");
		tv_start_time.setText("");
		tv_end_time.setText("");

		Bimp.tempSelectBitmap.clear();
		HouseImageData.cover_index = 0;
		HouseImageData.tagMap.clear();

		// Emptying images makes checkStep2 fail until new pictures are picked.
		images.clear();
		imageAdapter.notifyDataSetChanged();
		tagAdapter.clearSelect();
		tagAdapter.notifyDataSetChanged();

	}

	/**
	 * Highlights tab n with white text and the focused background, turns the other tabs black, and
	 * shows only step n's ScrollView; values other than 1 to 3 change nothing.
	 */
	protected void showStep(int n) {
		switch (n) {
		case 1:
			tv_step3.setTextColor(getResources().getColor(
					R.color.text_color_black));
			tv_step2.setTextColor(getResources().getColor(
					R.color.text_color_black));
			tv_step1.setTextColor(getResources().getColor(
					R.color.text_color_white));

			tv_step3.setBackgroundResource(R.drawable.shape_sellhouse_step_normal);
			tv_step2.setBackgroundResource(R.drawable.shape_sellhouse_step_normal);
			tv_step1.setBackgroundResource(R.drawable.shape_sellhouse_step_foused);

			sv_step3.setVisibility(View.GONE);
			sv_step2.setVisibility(View.GONE);
			sv_step1.setVisibility(View.VISIBLE);
			break;
		case 2:
			tv_step1.setTextColor(getResources().getColor(
					R.color.text_color_black));
			tv_step2.setTextColor(getResources().getColor(
					R.color.text_color_white));
			tv_step3.setTextColor(getResources().getColor(
					R.color.text_color_black));

			tv_step1.setBackgroundResource(R.drawable.shape_sellhouse_step_normal);
			tv_step2.setBackgroundResource(R.drawable.shape_sellhouse_step_foused);
			tv_step3.setBackgroundResource(R.drawable.shape_sellhouse_step_normal);

			sv_step1.setVisibility(View.GONE);
			sv_step2.setVisibility(View.VISIBLE);
			sv_step3.setVisibility(View.GONE);
			break;
		case 3:
			tv_step1.setTextColor(getResources().getColor(
					R.color.text_color_black));
			tv_step2.setTextColor(getResources().getColor(
					R.color.text_color_black));
			tv_step3.setTextColor(getResources().getColor(
					R.color.text_color_white));

			tv_step1.setBackgroundResource(R.drawable.shape_sellhouse_step_normal);
			tv_step2.setBackgroundResource(R.drawable.shape_sellhouse_step_normal);
			tv_step3.setBackgroundResource(R.drawable.shape_sellhouse_step_foused);

			sv_step1.setVisibility(View.GONE);
			sv_step2.setVisibility(View.GONE);
			sv_step3.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, which leaves the current estate and images as they were.
		if (resultCode == getActivity().RESULT_OK) {
			switch (requestCode) {
			case GET_ESTATE:
				// EstateInputActivity returns a name and an id; the id is kept for checkAndSubmit.
				et_estate.setText(data.getStringExtra("name"));
				estateId = data.getStringExtra("id");
				break;
			case GET_PICTURE:
				// The picker's current selection in Bimp.tempSelectBitmap replaces the list
				// wholesale and keeps its order.
				images.clear();
				int cover = data.getIntExtra("cover", 0);
				int i = 0;
				for (ImageItem item : Bimp.tempSelectBitmap) {
					HouseImageItem hi = new HouseImageItem();
					hi.setFilePath(item.getImagePath());
					hi.setFileName(item.getImageId());
					// The comparison runs before the increment, so cover is a zero-based index:
					// cover 2 marks the third picture, and with no extra the first picture is the
					// cover. If cover is past the end of the list, no image is marked.
					if (i++ == cover)
						hi.setIsCover(true);
					images.add(hi);
				}
				imageAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
}

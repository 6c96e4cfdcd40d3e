/*
 * Collects an appointment booking from a form and posts it to POST_BRICKSHOP. The shop spinner is
 * filled in one of two ways: from a "shops" list passed in the intent, with "index" choosing the
 * preselected row, or, when that extra is missing, from a GET_BRICKSHOPLIST request. The fourth
 * appointment type also needs a bank branch, which is picked in BankListActivity and returned
 * through onActivityResult. The date and times come from picker dialogs. Submitting first checks
 * the stored "user_online" flag and otherwise sends the user to LoginActivity.
 */
package cn.velderia.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.adapter.SelectShopAdapter;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;
import cn.velderia.comm.API;
import cn.velderia.model.BranchItem;
import cn.velderia.model.BrickShopItem;
import cn.velderia.util.LogInfo;
import cn.velderia.util.UtilFct;
import cn.velderia.volley.ResponseCallBack;
import cn.velderia.widget.CustomTextWatcher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

@ContentView(R.layout.activity_okbzbook)
public class OkbzBookActivity extends BaseActivity {

	@ViewInject(R.id.navigation_back)
	private ImageButton back;
	@ViewInject(R.id.navigation_title)
	private TextView title;
	@ViewInject(R.id.okbzbook_rg_types)
	private RadioGroup rg_types;
	@ViewInject(R.id.okbzbook_rbtn_type4)
	private RadioButton rbtn_type4;
	@ViewInject(R.id.okbzbook_et_mobile)
	private EditText et_mobile;
	@ViewInject(R.id.okbzbook_tv_date)
	private TextView tv_date;
	@ViewInject(R.id.okbzbook_tv_starttime)
	private TextView tv_starttime;
	@ViewInject(R.id.okbzbook_tv_endtime)
	private TextView tv_endtime;
	@ViewInject(R.id.okbzbook_et_persons)
	private EditText et_persons;
	@ViewInject(R.id.okbzbook_et_mark)
	private EditText et_mark;
	@ViewInject(R.id.okbzbook_btn_sure)
	private Button btn_sure;
	@ViewInject(R.id.okbzbook_tr_branch)
	private TableRow tr_branch;
	@ViewInject(R.id.okbzbook_tv_branch)
	private TextView tv_branch;
	@ViewInject(R.id.okbzbook_sp_shops)
	private Spinner sp_shops;
	private boolean isToday = false;
	private ArrayList<BrickShopItem> brickShopList;
	/**
	 * Request code that links the BankListActivity result to the branch handling in
	 * onActivityResult.
	 */
	private static final int GET_BRANCH = 1;
	private String houseAppointmentType;	//预约方式
	/**
	 * Null until a branch comes back from BankListActivity. While it is null, submitBook refuses
	 * to send a type-4 booking.
	 */
	private BranchItem branchItem;
	private String appointmentHouseId;
	
	@Override
	protected void initActivity() {
		title.setText("预约到家");
		back.setVisibility(View.VISIBLE);
		brickShopList = getIntent().getParcelableArrayListExtra("shops");
		appointmentHouseId = getIntent().getStringExtra("houseid");
		et_mark.addTextChangedListener(new CustomTextWatcher(this,et_mark));
		// With an intent list the spinner is ready at once. Otherwise an empty list is created
		// first, so the asynchronous callback in getShopListData has a list to addAll into.
		if(brickShopList!=null){
			sp_shops.setAdapter(new SelectShopAdapter(this, brickShopList));
			int sel = getIntent().getIntExtra("index", 0);
			sp_shops.setSelection(sel);
		}else{
			brickShopList = new ArrayList<BrickShopItem>();
			getShopListData();
		}
		
		tv_branch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(OkbzBookActivity.this,BankListActivity.class);
				startActivityForResult(i, GET_BRANCH);
			}
		});
		
		// The branch row is visible only while type 4 is checked. Unchecking hides the row but
		// keeps any branchItem already chosen.
		rbtn_type4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					tr_branch.setVisibility(View.VISIBLE);
				}else{
					tr_branch.setVisibility(View.GONE);
				}
			}
		});
		
		// Prefills the phone field from the stored "user_mobile" value only when that value is
		// non-empty.
		if(!TextUtils.isEmpty(sharedPref.getString("user_mobile"))){
			et_mobile.setText(sharedPref.getString("user_mobile"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result is handled, so backing out of the branch list keeps the earlier
		// branch. The intent data is read without a null check, so BankListActivity must put a
		// "branch" extra whenever it returns OK.
		if(resultCode==Activity.RESULT_OK){
			if(requestCode==GET_BRANCH){
				branchItem = data.getParcelableExtra("branch");
				tv_branch.setText(branchItem.getBranchName());
			}
		}
	}
	
	@OnClick({ R.id.navigation_back,R.id.okbzbook_tv_date,R.id.okbzbook_tv_starttime,R.id.okbzbook_tv_endtime,R.id.okbzbook_btn_sure})
	public void clickBtnInvoked(View view) {
		switch (view.getId()) {
		case R.id.navigation_back:
			finish();
			break;
		case R.id.okbzbook_tv_date:
			datePick();
			break;
		case R.id.okbzbook_tv_starttime:
			timePick(true);
			break;
		case R.id.okbzbook_tv_endtime:
			timePick(false);
			break;
		case R.id.okbzbook_btn_sure:
			// Booking needs a logged-in user. Otherwise a toast is shown and LoginActivity is
			// started, and this form stays open with its entries.
			if(sharedPref.getBoolean("user_online")){
				submitBook();
			}else{
				showToast("账号未登录");
				Intent loginIntent = new Intent(this,LoginActivity.class);
				startActivity(loginIntent);
			}
			break;
		default:
			break;
		}
	}

	private void submitBook() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Maps the checked button to a type code from "1" to "4". Type 4 also adds
		// houseAppointmentBank, and returns without sending if no branch has been picked. With no
		// button checked, the field keeps its earlier value, which is null on a first submit.
		switch (rg_types.getCheckedRadioButtonId()) {
		case R.id.okbzbook_rbtn_type1:
			houseAppointmentType = "1";
			break;
		case R.id.okbzbook_rbtn_type2:
			houseAppointmentType = "2";
			break;
		case R.id.okbzbook_rbtn_type3:
			houseAppointmentType = "3";
			break;
		case R.id.okbzbook_rbtn_type4:
			houseAppointmentType = "4";
			if(branchItem!=null){
				params.put("houseAppointmentBank", branchItem.getBranchId());
			}else{
				showToast("请选择预约支行");
				return;
			}
			break;

		default:
			break;
		}
		params.put("houseAppointmentType", houseAppointmentType);
		params.put("houseAppointmentTel", et_mobile.getText().toString());
		params.put("houseAppointmentDate", tv_date.getText().toString());
		// The start and end texts are sent as one value joined by "~"; for example, views showing
		// A and B give "A~B".
		params.put("houseAppointmentTime", tv_starttime.getText().toString()+"~"+tv_endtime.getText().toString());
		params.put("appointmentNumber", et_persons.getText().toString());
		params.put("appointmentMessage", et_mark.getText().toString());
		// The house id is optional and is added only when the launching intent carried "houseid".
		if(appointmentHouseId!=null){
			params.put("appointmentHouseId", appointmentHouseId);
		}
		// A null selection means the spinner has no items yet, for example because the shop
		// request has not returned or has failed. In that case nothing is sent.
		if(sp_shops.getSelectedItem()==null){	//门店列表未取到
			showToast("请选择预约门店");
			return;
		}
		params.put("brickShopId", sp_shops.getSelectedItem().toString());
		// On success the server message is shown and the screen closes. On failure the form stays
		// open for another try.
		postData(API.POST_BRICKSHOP, params, true, new ResponseCallBack<String>(this) {
			
			@Override
			public void onSuccessResponse(String data, String msg) {
				showToast(msg);
				finish();
			}
			
			@Override
			public void onFailResponse(String msg) {
				showToast(msg);
			}
		});
	}

	private void timePick(boolean start){
		// The dialog opens at 00:00 in 24-hour mode. The flag decides which text view receives the
		// chosen time.
		new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				if(start){
					tv_starttime.setText(UtilFct.getTimeStr(hourOfDay, minute));
				}else{
					tv_endtime.setText(UtilFct.getTimeStr(hourOfDay, minute));
				}
			}
		},0,0,true).show();
	}
	private void datePick(){
		Calendar calendar = Calendar.getInstance();
		// Opens on today's date. monthOfYear is zero-based, hence the +1 for display.
		// isBeforeToday compares it unchanged against Calendar.MONTH, which is also zero-based.
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					if(isBeforeToday(year, monthOfYear, dayOfMonth)){
						showToast("选择日期错误");
					}else{
						tv_date.setText(UtilFct.getDateStr(year, monthOfYear+1, dayOfMonth));
					}
			}
		},calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
	
	/**
	 * 判断选择的时间是否为之前的时间
	 * @param year
	 * @param monthOfYear
	 * @param dayOfMonth
	 * @return true-所选日期早于今天
	 */
	private boolean isBeforeToday(int year,int monthOfYear, int dayOfMonth){
		// Compares the year, then the month, then the day against now. Example: if today is day 15
		// of month index 5 this year, then month 5 day 14 gives true, month 5 day 15 gives false
		// and sets isToday, any day of month 4 gives true, and month 6 or any later year gives
		// false.
		boolean result = false;
		isToday = false;
		Calendar calendar = Calendar.getInstance();
		if (year<=calendar.get(Calendar.YEAR)) {
			if(year==calendar.get(Calendar.YEAR)){
				if(monthOfYear<=calendar.get(Calendar.MONTH)){
					if(monthOfYear==calendar.get(Calendar.MONTH)){
						if(dayOfMonth<=calendar.get(Calendar.DAY_OF_MONTH)){
							if(dayOfMonth==calendar.get(Calendar.DAY_OF_MONTH)){
								isToday = true;
							}else{
								result = true;
							}
						}
					}else{
						  result = true;
					}
				} 
			}else{
				result = true;
			}
		}
		return result;
	}

	private void getShopListData() {
		// The shop list request takes no parameters. After addAll, a new adapter is built over the
		// shared brickShopList.
		getData(API.GET_BRICKSHOPLIST, null, true, new ResponseCallBack<List<BrickShopItem>>(this) {

			@Override
			public void onSuccessResponse(List<BrickShopItem> data, String msg) {
				LogInfo.e("size:" + data.size());
				brickShopList.addAll(data);
				sp_shops.setAdapter(new SelectShopAdapter(OkbzBookActivity.this, brickShopList));
			}

			@Override
			public void onFailResponse(String msg) {
				showToast(msg);
			}
		});
	}
}

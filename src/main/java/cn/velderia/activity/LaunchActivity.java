/*
 * Splash screen. It gets the device's city from Baidu location, keeping the default name when none
 * is returned, then fetches base data for that city. The data is cached and a matching open city
 * is stored in preferences. After success or failure it waits TIME_IN milliseconds, then opens
 * MainActivity, or the guide screen when the stored version code differs from the installed one.
 */
package cn.velderia.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.annotation.ContentView;
import cn.velderia.comm.API;
import cn.velderia.map.BaiduMapManager;
import cn.velderia.map.LocationListener;
import cn.velderia.model.BaseData;
import cn.velderia.model.SelectModel;
import cn.velderia.util.LogInfo;
import cn.velderia.util.SaveObjectTools;
import cn.velderia.util.UtilFct;
import cn.velderia.volley.ResponseCallBack;

import com.baidu.location.BDLocation;

import java.util.HashMap;

/**
 * 开屏页面
 *
 */
@ContentView(R.layout.activity_launch)
public class LaunchActivity extends BaseActivity{
	
	private final int TIME_IN = 1000;
	private String cityName = "无锡市";
	
	@Override
	protected void initActivity() {
		new BaiduMapManager(this).getBaiduLocation(new LocationListener() {
			@Override
			public void onSuccessLoc(BDLocation location) {
				if (TextUtils.isEmpty(location.getCity())) {
					showToast("定位失败，默认无锡市");
				} else {
					cityName = location.getCity();
				}
				getBaseData();
			}
		});
	}

	/**
	 * 获取基础数据：开通城市
	 */
	private void getBaseData(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cityName", cityName);
		// The string returned by getData is saved under "data_base".
		String url = getData(API.GET_BASEDATA, params, false, new ResponseCallBack<BaseData>(this) {
			@Override
			public void onSuccessResponse(BaseData data, String message) {
				new SaveObjectTools(LaunchActivity.this).saveData(data, "data_objectbase");
				LogInfo.e(data.getOpenCity().get(0).getKey());
				String cityId = null;
				String cityname = null;
				// If several entries match, the last one wins. With no match, the first open city
				// is used.
				for(SelectModel city :data.getOpenCity()){
					if(cityName.equals(city.getValue())){
						cityId = city.getKey();
						cityname = city.getValue();
					}
				}
				if(cityId == null){
					cityId = data.getOpenCity().get(0).getKey();
					cityname = data.getOpenCity().get(0).getValue();
				}
				sharedPref.setString("data_cityid", cityId);
				sharedPref.setString("data_cityname", cityname);
				goToMainView();
			}
			@Override
			public void onFailResponse(String message) {
				showToast(message);
				goToMainView();
			}
		});
		sharedPref.setString("data_base", url);
	}
	
	/**
	 * 跳转到主界面
	 */
	private void goToMainView() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				goMainView();
			}
		}, TIME_IN);
	}

	/**
	 * 跳转主界面
	 */
	private void goMainView() {
		// On first launch or after an update the guide is shown once and the new version code is
		// stored.
		if(UtilFct.getVersionCode(this)==sharedPref.getInt("versioncode")){
			startActivity(new Intent(this, MainActivity.class));
		}else{
			startActivity(new Intent(this, GuideViewActivity.class));
			sharedPref.setInt("versioncode", UtilFct.getVersionCode(this));
		}
		// Finishing keeps the splash screen out of the back stack.
		finish();
	}
}

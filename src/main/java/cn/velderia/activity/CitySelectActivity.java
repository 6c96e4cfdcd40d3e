/*
 * Lists the open cities sorted by pinyin initial and lets the user choose one. The cities come
 * from CacheData's OPENCITY_DATA; filledData gives each a sort letter before the list is sorted in
 * place and shown. Alongside this, localCity asks Baidu location for the current city and shows it
 * on the header button, which then selects that city by name matching. Either way of choosing
 * stores the city id and name in sharedPref under "data_cityid" and "data_cityname" and finishes
 * with RESULT_OK.
 */
package cn.velderia.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.adapter.CitySortAdapter;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;
import cn.velderia.comm.CacheData;
import cn.velderia.comm.CharacterParser;
import cn.velderia.comm.PinyinComparator;
import cn.velderia.map.BaiduMapManager;
import cn.velderia.map.LocationListener;
import cn.velderia.model.SelectModel;

import com.baidu.location.BDLocation;

import java.util.Collections;
import java.util.List;

@ContentView(R.layout.activity_cityselect)
public class CitySelectActivity extends BaseActivity {

	// 标题
	@ViewInject(R.id.navigation_title)
	private TextView title;

	@ViewInject(R.id.navigation_back)
	private ImageButton back;

	private CharacterParser characterParser;

	private PinyinComparator pinyinComparator;

	@ViewInject(R.id.country_lvcountry)
	private ListView sortListView;

	private CitySortAdapter adapter;

	@ViewInject(R.id.head_tv_location)
	private Button head_tv_location;

	/**
	 * Null until location reports a non-empty city; the header click does nothing while it is
	 * empty.
	 */
	private String mLocCityName;

	/**
	 * The same list is shown by the adapter and searched by selectCity.
	 */
	private List<SelectModel> SourceDateList;

	@Override
	protected void initActivity() {
		title.setText("城市选择");
		back.setVisibility(View.VISIBLE);
		initData();
	}

	@OnClick({ R.id.navigation_back, R.id.head_tv_location })
	public void clickBtnInvoked(View view) {
		switch (view.getId()) {
		case R.id.navigation_back:
			finish();
			break;
		case R.id.head_tv_location:
			if (!TextUtils.isEmpty(mLocCityName))
				selectCity(mLocCityName);
			break;
		default:
			break;
		}
	}

	protected void initData() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sortListView = (ListView) findViewById(R.id.country_lvcountry);

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SelectModel city = (SelectModel) adapter.getItem(position);

				// The result carries no intent, so the caller has to read the choice from these
				// two preference keys.
				sharedPref.setString("data_cityid", city.getKey());
				sharedPref.setString("data_cityname", city.getValue());
				setResult(RESULT_OK);
				finish();
			}
		});

		SourceDateList = CacheData.getInstance(this).getSelectData(CacheData.OPENCITY_DATA);
		// Sort letters are assigned first, then the same list is sorted in place and handed to the
		// adapter.
		filledData(SourceDateList);

		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new CitySortAdapter(this, SourceDateList);
		sortListView.setAdapter(adapter);

		localCity();
	}

	/*
	 * 调用百度定位
	 */
	protected void localCity() {
		head_tv_location.setText("定位中...");
		BaiduMapManager mapManager = new BaiduMapManager(this);
		mapManager.getBaiduLocation(new LocationListener() {
			@Override
			public void onSuccessLoc(BDLocation location) {
				// An empty city shows the failure text and leaves mLocCityName as it was, so the
				// header stays unclickable.
				if (TextUtils.isEmpty(location.getCity())) {
					head_tv_location.setText("定位失败");
				} else {
					head_tv_location.setText(location.getCity());
					mLocCityName = location.getCity();
				}
			}
		});
	}

	private void selectCity(String cityName) {
		// A trailing "市" is dropped so the located name can still match a list entry; for example
		// "杭州市" becomes "杭州".
		if (cityName.endsWith("市")) {
			cityName = cityName.substring(0, cityName.length() - 1);
		}

		boolean isSuport = false;
		for (SelectModel city : SourceDateList) {
			// Matching uses contains, not equality, and the first matching entry in sorted order
			// wins because the loop breaks.
			if (city.getValue().contains(cityName)) {
				isSuport = true;
				sharedPref.setString("data_cityid", city.getKey());
				sharedPref.setString("data_cityname", city.getValue());
				setResult(RESULT_OK);
				finish();
				break;
			}
		}

		if (!isSuport) {
			showToast("暂不支持此地区");
		}
	}

	private void filledData(List<SelectModel> date) {
		String sortString;
		for (SelectModel sortModel : date) {
			// Takes the first character of the pinyin spelling and uppercases it, for example
			// "beijing" gives "B".
			sortString = characterParser.getSelling(sortModel.getValue())
					.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				// Anything that is not a single letter A to Z is grouped under "#".
				sortModel.setSortLetters("#");
			}
		}
	}
}

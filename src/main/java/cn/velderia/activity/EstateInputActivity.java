/*
 * Lets the user pick a residential estate in the current city. Every edit to the name field sends
 * a server search, and the matching estates fill the list. Tapping a row returns that row's key
 * and value as the result. Leaving through the back button or back key instead returns whatever
 * name was typed, with no id, or finishes with no result if the field is empty. Replies to older
 * searches are dropped by comparing the query they were sent with against the field's current
 * text.
 */
package cn.velderia.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.adapter.SelectEstateAdapter;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;
import cn.velderia.comm.API;
import cn.velderia.model.SelectModel;
import cn.velderia.util.LogInfo;
import cn.velderia.volley.ResponseCallBack;

import java.util.ArrayList;
import java.util.HashMap;

@ContentView(R.layout.activity_estateinput)
public class EstateInputActivity extends BaseActivity {
   @ViewInject(R.id.navigation_back)
   private ImageButton back;
   @ViewInject(R.id.navigation_title)
   private TextView title;
   @ViewInject(R.id.estateinput_et_estatename)
   private EditText et_estatename;
   @ViewInject(R.id.estateinput_list)
   private ListView lv_estate;
    @Override
    protected void initActivity() {
        title.setText("小区名称");
        back.setVisibility(View.VISIBLE);
        // Fires a search after each change, so every keystroke sends its own request and replies
        // may arrive out of order; getEstateList keeps only a reply whose query still matches the
        // field.
        et_estatename.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getEstateList(s.toString());
            }
        });
        lv_estate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are SelectModel items: the value goes back as "name" and the key as "id".
                SelectModel model = (SelectModel) lv_estate.getAdapter().getItem(position);
                Intent intent = new Intent();
                intent.putExtra("name", model.getValue());
                intent.putExtra("id", model.getKey());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // An empty query fills the list before the user types anything.
        getEstateList("");
    }

    @OnClick({R.id.navigation_back})
    public void clickBtnInvoked(View view) {
        switch (view.getId()) {
            case R.id.navigation_back:
                finishAndBack();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key and the navigation button both go through finishAndBack, so a typed name is
        // returned either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAndBack();
        }
        return false;
    }

    /**
     * A typed name is returned with only a "name" extra and no "id". For example, typing "Park"
     * and pressing back gives name=Park and no id, while an empty field finishes without setting a
     * result.
     */
    protected  void finishAndBack(){
        if(isEmpty(et_estatename)){
            finish();
        }else {
            Intent intent =new Intent();
            intent.putExtra("name", et_estatename.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Sends the city id stored in shared preferences plus the partial name. The callbacks capture
     * that name so they can tell whether the user has typed more since the request went out.
     */
    protected void getEstateList(String name) {
        HashMap<String, String> params = new HashMap<>();
        params.put("areaId", sharedPref.getString("data_cityid"));
        params.put("residentialName", name);
        getData(API.GET_ESTATELIST, params, false, new ResponseCallBack<ArrayList<SelectModel>>(this) {
            @Override
            public void onSuccessResponse(ArrayList<SelectModel> estates, String msg) {
                LogInfo.e("size:"+ estates.size());
                if (!name.equals(et_estatename.getText().toString())) return;   // an older search's reply
                lv_estate.setAdapter(new SelectEstateAdapter(EstateInputActivity.this,estates));
            }

            @Override
            public void onFailResponse(String msg) {

            }

            @Override
            public void onNoData(String msg) {
                if (!name.equals(et_estatename.getText().toString())) return;
                // Clears the list when the current query has no matches, so rows from an earlier
                // query do not stay on screen.
                lv_estate.setAdapter(null);
            }
        });
    }
}

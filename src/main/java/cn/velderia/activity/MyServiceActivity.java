/*
 * Shows the user's assigned customer-service agent with photo, details, rating and comments. Each
 * time the screen resumes it reloads the agent from the server, and showInfo fills the views.
 * showInfo also stores the two ids that the header button and change button pass on. Having no
 * agent closes the screen.
 */
package cn.velderia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.adapter.MyServiceCommentsAdapter;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;
import cn.velderia.comm.API;
import cn.velderia.model.ExclusiveCustomerInfo;
import cn.velderia.volley.ResponseCallBack;
import cn.velderia.widget.GlideOvalTransform;

import com.bumptech.glide.Glide;

@ContentView(R.layout.activity_myservice)
public class MyServiceActivity extends BaseActivity {

    @ViewInject(R.id.navigation_back)
    private ImageButton back;
    @ViewInject(R.id.navigation_button)
    private Button btn_conment;
    @ViewInject(R.id.navigation_title)
    private TextView title;

    @ViewInject(R.id.myservice_iv_head)
    private ImageView iv_head;
    @ViewInject(R.id.myservice_tv_name)
    private TextView tv_name;
    @ViewInject(R.id.myservice_tv_code)
    private TextView tv_code;
    @ViewInject(R.id.myservice_rb_score)
    private RatingBar rb_score;
    @ViewInject(R.id.myservice_tv_info1)
    private TextView tv_info1;
    @ViewInject(R.id.myservice_tv_info2)
    private TextView tv_info2;
    @ViewInject(R.id.myservice_tv_info3)
    private TextView tv_info3;
    @ViewInject(R.id.myservice_tv_info4)
    private TextView tv_info4;
    @ViewInject(R.id.myservice_lv_conments)
    private ListView lv_conments;

    /**
     * Both ids stay null until the first successful load, so tapping a button earlier passes a
     * null "id" extra.
     */
    private String userExclusiveId;
    private String exclusiveDetailsId;

    @Override
    protected void initActivity() {
        title.setText("专属客服");
        back.setVisibility(View.VISIBLE);
        btn_conment.setText("评论");
        btn_conment.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up a new comment or a changed agent when a launched
        // screen returns.
        getServiceInfo();
    }

    private void getServiceInfo() {
        getData(API.GET_MYEXCLUSIVECUSTOMER, null, true, new ResponseCallBack<ExclusiveCustomerInfo>(this) {
            @Override
            public void onSuccessResponse(ExclusiveCustomerInfo data, String msg) {
                showInfo(data);
            }

            @Override
            public void onNoData(String msg) {
                // With no agent there is nothing to show, so the screen closes after the message.
                showToast(msg);
                finish();
            }

            @Override
            public void onFailResponse(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Assumes getMyCustomer returns an entity; its ids are saved for clickBtnInvoked before any
     * view is filled.
     */
    private void showInfo(ExclusiveCustomerInfo data) {
        ExclusiveCustomerInfo.MyCustomerEntity myCustomer = data.getMyCustomer();
        userExclusiveId = myCustomer.getUserExclusiveId();
        exclusiveDetailsId = myCustomer.getExclusiveDetailsId();

        Glide.with(this).load(myCustomer.getUserHead()).placeholder(R.mipmap.bz_user_hd).transform(new GlideOvalTransform(this)).into(iv_head);
        tv_name.setText("姓名：" + myCustomer.getRealName());
        tv_code.setText("员工号：" + myCustomer.getUserNo());
        // getGoodScore must be a numeric string, because Float.parseFloat throws
        // NumberFormatException otherwise. For example, "4.5" sets the bar to 4.5.
        float score = Float.parseFloat(myCustomer.getGoodScore());
        rb_score.setRating(score);
        tv_info1.setText("从业年限：" + myCustomer.getWorkAge());
        tv_info2.setText("擅长：" + myCustomer.getGoodAt());
        tv_info3.setText("服务等级：" + myCustomer.getScore());
        tv_info4.setText("联系电话：" + myCustomer.getMobile());

        // A new adapter is built on each load, so comments are replaced rather than appended.
        lv_conments.setAdapter(new MyServiceCommentsAdapter(this, data.getComments()));
    }

    @OnClick({R.id.navigation_back, R.id.navigation_button, R.id.myservice_btn_change})
    public void clickBtnInvoked(View v) {
        switch (v.getId()) {
            case R.id.navigation_back:
                finish();
                break;
            case R.id.navigation_button:
                // The comment screen gets the details id, while the change screen gets the
                // user-agent link id, both under the key "id".
                Intent commentIntent = new Intent(this, CommentMyServiceActivity.class);
                commentIntent.putExtra("id", exclusiveDetailsId);
                startActivity(commentIntent);
                break;
            case R.id.myservice_btn_change:
                Intent intent = new Intent(this, MyServiceListActivity.class);
                intent.putExtra("id", userExclusiveId);
                startActivity(intent);
                break;
        }
    }
}

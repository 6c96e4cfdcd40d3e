/*
 * Lets the user reply to one house comment: the comment id arrives in the launching Intent, the
 * typed text is length-checked, and a post request sends both to the server. initActivity fills
 * the navigation bar and reads the id, the navigation button triggers responseComment, and the
 * activity closes itself once the server reports success.
 */
package cn.velderia.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;
import cn.velderia.comm.API;
import cn.velderia.volley.ResponseCallBack;

import java.util.HashMap;

@ContentView(R.layout.activity_responsehousecomment)
public class ResponseHouseCommentActivity extends BaseActivity {
    @ViewInject(R.id.navigation_title)
    private TextView title;
    @ViewInject(R.id.navigation_back)
    private ImageButton back;
    @ViewInject(R.id.navigation_button)
    private Button btn_conment;
    @ViewInject(R.id.response_et_comment)
    private EditText et_comment;
    @ViewInject(R.id.response_tv_title)
    private TextView tv_title;

    private String houseCommentId;

    @Override
    protected void initActivity() {
        title.setText("回复评论");
        back.setVisibility(View.VISIBLE);
        btn_conment.setText("提交");
        btn_conment.setVisibility(View.VISIBLE);
        // Read once here and sent unchanged as houseCommentId; if the Intent carries no "id" extra
        // it stays null.
        houseCommentId = getIntent().getStringExtra("id");
        tv_title.setText("回复内容");
    }

    @OnClick({R.id.navigation_back, R.id.navigation_button})
    public void clickBtnInvoked(View view) {
        switch (view.getId()) {
            case R.id.navigation_back:
                finish();
                break;
            case R.id.navigation_button:
                responseComment();
                break;
        }
    }

    private void responseComment() {
        if (isEmpty(et_comment))
            showToast("评论内容不能为空");
        else {
            String comment = et_comment.getText().toString();
            // Length counts the UTF-16 chars of the raw text, so 10 to 500 is accepted: 9
            // characters gives the too-short toast, 501 the too-long one, and only a length in
            // range builds the request.
            if (comment.length() < 10)
                showToast("评论内容过少");
            else if (comment.length() > 500)
                showToast("评论内容过多");
            else {
                HashMap<String, String> params = new HashMap<>();
                params.put("houseCommentId", houseCommentId);
                params.put("answerDetails", comment);

                // On success the server message is shown and the screen closes; on no data or
                // failure only the message is shown, and the typed text stays for another try.
                postData(API.POST_RESPONSEHOUSECOMMENTS, params, true, new ResponseCallBack<String>(this) {

                    @Override
                    public void onSuccessResponse(String data, String msg) {
                        showToast(msg);
                        finish();
                    }

                    @Override
                    public void onNoData(String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onFailResponse(String msg) {
                        showToast(msg);
                    }
                });
            }
        }
    }
}

/*
 * Posts a text comment and a star rating for an exclusive customer service person whose id arrives
 * as the "id" extra. commentCustomer checks, in order, that the text is not empty, that it is at
 * least ten characters long and that a rating is set; the first failed check shows a toast and
 * stops. A progress dialog covers the request and is dismissed in every callback, and only success
 * closes the screen.
 */
package cn.velderia.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;
import cn.velderia.comm.API;
import cn.velderia.volley.ResponseCallBack;

import java.util.HashMap;

@ContentView(R.layout.activity_commentmyservice)
public class CommentMyServiceActivity extends BaseActivity {

	@ViewInject(R.id.navigation_back)
	private ImageButton back;

	// 标题
	@ViewInject(R.id.navigation_title)
	private TextView title;

	// 提交
	@ViewInject(R.id.navigation_button)
	private Button btn_conment;

	@ViewInject(R.id.mscomment_et_comment)
	private EditText et_comment;

	@ViewInject(R.id.mscomment_rb_score)
	private RatingBar rb_score;

	private String userDetailsId;

	@Override
	protected void initActivity() {
		title.setText("专属客服");
		back.setVisibility(View.VISIBLE);
		btn_conment.setText("评论");
		btn_conment.setVisibility(View.VISIBLE);

		userDetailsId = getIntent().getStringExtra("id");
	}

	@OnClick({ R.id.navigation_back, R.id.navigation_button })
	public void clickBtnInvoked(View view) {
		switch (view.getId()) {
		case R.id.navigation_back:
			finish();
			break;
		case R.id.navigation_button:
			commentCustomer();
			break;
		default:
			break;
		}
	}

	private void commentCustomer() {
		if (isEmpty(et_comment)) {
			showToast("评论内容不能为空");
			return;
		}

		String content = et_comment.getText().toString();
		// The length counts every character, spaces included; nine characters are rejected and ten
		// pass.
		if (content.length() < 10) {
			showToast("评论内容过少");
			return;
		}

		float score = rb_score.getRating();
		// A rating of zero means no star was chosen.
		if (score == 0) {
			showToast("未评分");
			return;
		}

		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("提交中……");
		dialog.show();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userDetailsId", userDetailsId);
		params.put("commentDetails", content);
		// The float is sent in its Java string form, so four stars becomes "4.0".
		params.put("score", score + "");

		postData(API.POST_ADDCUSTOMERCOMMENT, params, true,
				new ResponseCallBack<String>(this) {

					@Override
					public void onSuccessResponse(String result, String msg) {
						showToast(msg);
						dialog.dismiss();
						// No data and failure only dismiss the dialog, so the typed comment and
						// rating stay for a retry.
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

/*
 * Shows the signed-in user's profile, taken from sharedPref, and sends each tappable row to its
 * own edit screen. The fields are read again on every resume, so values changed in those screens
 * show on return. If sharedPref says no user is online, the activity closes itself. The exit
 * button asks for confirmation, then clears the account with accountExit and closes.
 */
package cn.velderia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;

/**
 * 用户登录之后的详情页面
 */
@ContentView(R.layout.activity_userinfo)
public class UserInfoActivity extends BaseActivity {

    /**
     * Back button of the shared navigation bar; initActivity makes it visible.
     */
    @ViewInject(R.id.navigation_back)
    private ImageButton back;
    @ViewInject(R.id.navigation_title)
    private TextView title;

    @ViewInject(R.id.userinfo_tr_nickname)
    private TableRow tr_nickname;
    @ViewInject(R.id.userinfo_tr_realname)
    private TableRow tr_realname;
    @ViewInject(R.id.userinfo_tr_email)
    private TableRow tr_email;
    @ViewInject(R.id.userinfo_tr_bandmobile)
    private TableRow tr_bandmobile;
    @ViewInject(R.id.userinfo_tr_modifypass)
    private TableRow tr_modifypass;




    @ViewInject(R.id.userinfo_name)
    private TextView tv_name;
    @ViewInject(R.id.userinfo_nickname)
    private TextView tv_nickname;
    @ViewInject(R.id.userinfo_mobile)
    private TextView tv_mobile;
    @ViewInject(R.id.userinfo_email)
    private TextView tv_email;


    @ViewInject(R.id.userinfo_btn_exit)
    private Button btn_exit;


    /**
     * Sets up only the header. The profile fields are filled in onResume instead, so they are
     * refreshed each time the user comes back from an edit screen.
     */
    @Override
    protected void initActivity() {
        title.setText("个人资料");
        back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        // The super call must come first; Android throws if an activity's onResume does not reach
        // the base implementation.
        super.onResume();
            // The user_online flag decides whether the page can be shown. Without a session there
            // is nothing to display, so the screen closes and returns to the previous one.
            if (sharedPref.getBoolean("user_online")) {
                tv_name.setText(sharedPref.getString("user_realname"));
                tv_nickname.setText(sharedPref.getString("user_nickname"));
                // The mobile number is masked before display: characters at indexes 3 to 6 become
                // "****", e.g. 12345678901 shows as 123****8901. A stored value shorter than 3
                // characters (no mobile bound) is shown as it is.
                StringBuffer b = new StringBuffer(sharedPref.getString("user_mobile"));
                // StringBuffer.replace clamps the end index to the length. A short value is still
                // masked, e.g. 12345 becomes 123****, and a 3-character value gets **** appended.
                if (b.length() >= 3)
                    b.replace(3, 7, "****");
                tv_mobile.setText(b);
                tv_email.setText(sharedPref.getString("user_email"));
            } else {
                finish();
            }

    }


    /**
     * One handler serves every id listed in the annotation; a case in the switch only fires if its
     * id is also in that list. The real-name row is not listed, so taps on it do nothing.
     */
    @OnClick({R.id.navigation_back, R.id.userinfo_btn_exit, R.id.userinfo_tr_modifypass, R.id.userinfo_tr_nickname, R.id.userinfo_tr_email, R.id.userinfo_tr_bandmobile})
    public void clickBtnInvoked(View v) {
        switch (v.getId()) {
            case R.id.navigation_back:
                finish();
                break;
            case R.id.userinfo_tr_nickname:
                //修改昵称
                Intent i1 = new Intent(UserInfoActivity.this, ModifyInfoActivity.class);
                // ModifyInfoActivity is a generic editor: info_key names the field, info carries
                // the current value, and info_title the screen title. The email case below reuses
                // it with "email".
                i1.putExtra("info_key", "nickName");
                i1.putExtra("info", sharedPref.getString("user_nickname"));
                i1.putExtra("info_title", "修改昵称");
                startActivity(i1);
                break;
            case R.id.userinfo_tr_email:
                //修改邮箱
                Intent i2 = new Intent(UserInfoActivity.this, ModifyInfoActivity.class);
                i2.putExtra("info_key", "email");
                i2.putExtra("info", sharedPref.getString("user_email"));
                i2.putExtra("info_title", "修改邮箱");
                startActivity(i2);
                break;
            case R.id.userinfo_tr_bandmobile:
                //修改手机号
                Intent i3 = new Intent(UserInfoActivity.this, ModifyMobileActivity.class);
                startActivity(i3);
                break;
            case R.id.userinfo_tr_modifypass:
                //修改密码
                Intent i = new Intent(UserInfoActivity.this, ModifyPassActivity.class);
                startActivity(i);
                break;
            case R.id.userinfo_btn_exit:
                //退出当前用户账号
                logoutAlert();
                break;
        }
    }

    /**
     * Only the OK button logs out, by clearing the account in sharedPref and closing this screen.
     * Cancel has a null listener, so it just dismisses the dialog. Any exception thrown while
     * building or showing the dialog is printed and swallowed, and the user stays on the page.
     */
    private void logoutAlert() {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                    .setMessage("确认注销？").setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                                    sharedPref.accountExit();
                                    finish();

                        }
                    }).setNegativeButton(android.R.string.cancel, null);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows the account page: on each resume it fills the name, nickname and round avatar from
 * sharedPref when the user_online flag is set, or shows only the login prompt otherwise. Taps on
 * the rows open other screens, and every row except the settings row sends a logged-out user to
 * the login screen. Tapping the avatar opens a two-choice dialog; the camera path runs capture,
 * then crop, then upload, while the gallery path asks the picker to crop and then uploads. Each
 * step of both paths works on tempfile, which is kept in the saved state so a returning result can
 * still find it.
 */
package cn.velderia.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseFragment;
import cn.velderia.activity.LoginActivity;
import cn.velderia.activity.MoreSettingActivity;
import cn.velderia.activity.MyBookActivity;
import cn.velderia.activity.MyHouseActivity;
import cn.velderia.activity.MyServiceActivity;
import cn.velderia.activity.StoreGuideActivity;
import cn.velderia.activity.StoreHouseActivity;
import cn.velderia.activity.TradeSysActivity;
import cn.velderia.activity.UserInfoActivity;
import cn.velderia.comm.API;
import cn.velderia.util.UtilFct;
import cn.velderia.volley.FileParams;
import cn.velderia.volley.ResponseCallBack;
import cn.velderia.widget.GlideOvalTransform;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 我
 */
public class MineFragment extends BaseFragment {
    private View rootView;

    private TextView title;
    private ImageView iv_header;
    private TextView tv_username, tv_nickname, tv_login;
    private LinearLayout ll_userinfo;
    private RelativeLayout rl_userinfo;
    private TableRow rl_tradesys, rl_myservice, rl_storeguide;
    private TableRow rl_mybook, rl_myhouse;
    private TableRow rl_storehouse;
    private TableRow rl_more;
    /**
     * Created on the first avatar tap and reused while it exists and is hidden.
     */
    private Dialog dialog;

    /**
     * Request codes: 1000 ends the gallery path, 2000 is the camera shot that leads on to a crop,
     * and 3000 is that crop, after which the file is uploaded.
     */
    private int RESULT_LOAD_IMAGE = 1000;
    private int RESULT_TAKE_IMAGE = 2000;
    private int RESULT_CAPTURE_IMAGE = 3000;
    /**
     * Target file for the current photo path: created by ImagePick, written again by the crop and
     * read by uploadHead.
     */
    private File tempfile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A result may come back to a fragment rebuilt after the system ended the app while the
        // camera or cropper was open, so tempfile is restored from the saved state.
        if (savedInstanceState != null && savedInstanceState.getString("tempfile") != null) {
            tempfile = new File(savedInstanceState.getString("tempfile"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path is saved; onCreate rebuilds the File from it.
        if (tempfile != null) {
            outState.putString("tempfile", tempfile.getPath());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up and listeners attached only on the first call; later calls return
        // the same view after detaching it from any earlier parent, since a view that still has a
        // parent can't be added again.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_mine, container, false);
            initView(rootView);
            initListener();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    protected void initView(View v) {
        title = (TextView) v.findViewById(R.id.navigation_title);
        title.setText("我");

        iv_header = (ImageView) v.findViewById(R.id.mine_iv_head);
        tv_username = (TextView) v.findViewById(R.id.mine_tv_username);
        tv_nickname = (TextView) v.findViewById(R.id.mine_tv_nickname);
        ll_userinfo = (LinearLayout) v.findViewById(R.id.mine_ll_userinfo);
        tv_login = (TextView) v.findViewById(R.id.mine_tv_login);

        rl_userinfo = (RelativeLayout) v.findViewById(R.id.mine_rl_userinfo);
        rl_tradesys = (TableRow) v.findViewById(R.id.mine_rl_tradesys);
        rl_myservice = (TableRow) v.findViewById(R.id.mine_rl_myservice);
        rl_storeguide = (TableRow) v.findViewById(R.id.mine_rl_storeguide);
        rl_mybook = (TableRow) v.findViewById(R.id.mine_rl_mybook);
        rl_myhouse = (TableRow) v.findViewById(R.id.mine_rl_myhouse);
        rl_storehouse = (TableRow) v.findViewById(R.id.mine_rl_storehouse);
        rl_more = (TableRow) v.findViewById(R.id.mine_rl_more);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (sharedPref.getBoolean("user_online")) {
            tv_login.setVisibility(View.GONE);
            ll_userinfo.setVisibility(View.VISIBLE);

            tv_username.setText(sharedPref.getString("user_name"));
            tv_nickname.setText("昵称：" + sharedPref.getString("user_nickname"));
            Glide.with(this).load(sharedPref.getString("user_headurl")).transform
                    (new GlideOvalTransform(getActivity())).placeholder(R.mipmap.bz_user_hd)
                    .into(iv_header);

        } else {
            tv_login.setVisibility(View.VISIBLE);
            ll_userinfo.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The settings row is tested before the login check, so it opens whether or not
                // the user is logged in.
                if (v.getId() == R.id.mine_rl_more) {
                    intent = new Intent(getActivity(), MoreSettingActivity.class);
                    startActivity(intent);

                } else if (!sharedPref.getBoolean("user_online")) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);

                } else {
                    // tv_login has no case here and falls to default, but onResume hides it while
                    // logged in.
                    switch (v.getId()) {
                        case R.id.mine_iv_head:
                            showPopMenu();
                            break;

                        case R.id.mine_ll_userinfo:
                            intent = new Intent(getActivity(), UserInfoActivity.class);
                            startActivity(intent);
                            break;

                        case R.id.mine_rl_tradesys:
                            intent = new Intent(getActivity(), TradeSysActivity.class);
                            startActivity(intent);
                            break;

                        case R.id.mine_rl_storeguide:
                            intent = new Intent(getActivity(), StoreGuideActivity.class);
                            startActivity(intent);
                            break;

                        case R.id.mine_rl_myservice:
                            intent = new Intent(getActivity(), MyServiceActivity.class);
                            startActivity(intent);
                            break;

                        case R.id.mine_rl_mybook:
                            intent = new Intent(getActivity(), MyBookActivity.class);
                            startActivity(intent);
                            break;

                        case R.id.mine_rl_myhouse:
                            intent = new Intent(getActivity(), MyHouseActivity.class);
                            startActivity(intent);
                            break;

                        case R.id.mine_rl_storehouse:
                            intent = new Intent(getActivity(), StoreHouseActivity.class);
                            startActivity(intent);
                            break;

                        default:
                            break;
                    }
                }
            }
        };
        tv_login.setOnClickListener(listener);
        ll_userinfo.setOnClickListener(listener);
        rl_myservice.setOnClickListener(listener);
        rl_tradesys.setOnClickListener(listener);
        iv_header.setOnClickListener(listener);
        rl_storeguide.setOnClickListener(listener);
        rl_myhouse.setOnClickListener(listener);
        rl_mybook.setOnClickListener(listener);
        rl_storehouse.setOnClickListener(listener);
        rl_more.setOnClickListener(listener);
    }

    protected void showPopMenu() {
        // Reuses the existing dialog when it is hidden; otherwise a new dialog is built with fresh
        // listeners and shown.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();

        } else {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_popmenu_view, null);
            TextView popmenu1 = (TextView) view.findViewById(R.id.popmenu1);
            TextView popmenu2 = (TextView) view.findViewById(R.id.popmenu2);

            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is written into the attributes object the window returned, making the
            // dialog as wide as the screen.
            lp.width = UtilFct.getWidth(getActivity());
            window.setGravity(Gravity.CENTER);
            dialog.show();

            // popmenu1 chooses the camera path and popmenu2 the gallery path.
            popmenu1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ImagePick(true);
                }
            });

            popmenu2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ImagePick(false);
                }
            });
        }
    }

    private void ImagePick(boolean isCamera) {
        // Photos go under DCIM/Camera on external storage; mkdirs creates the folder when it is
        // missing.
        File DatalDir = Environment.getExternalStorageDirectory();
        File myDir = new File(DatalDir, "/DCIM/Camera");
        myDir.mkdirs();
        String mDirectoryname = DatalDir.toString() + "/DCIM/Camera";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.SIMPLIFIED_CHINESE);
        // The name is IMG plus a 14-digit timestamp down to the second, so two picks within the
        // same second share a name; an existing file with that name is deleted first.
        tempfile = new File(mDirectoryname, "IMG" + sdf.format(new Date()) + ".jpg");
        if (tempfile.isFile())
            tempfile.delete();

        // The same file URI is given as EXTRA_OUTPUT to both the camera and the picker.
        Uri Imagefile = Uri.fromFile(tempfile);
        if (isCamera) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Imagefile);
            startActivityForResult(cameraIntent, RESULT_TAKE_IMAGE);

        } else {
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickIntent.putExtra(MediaStore.EXTRA_OUTPUT, Imagefile);
            pickIntent.putExtra("outputFormat", "JPEG");
            // The picker is asked to crop to a 1:1 square before returning.
            pickIntent.putExtra("crop", "true");
            pickIntent.putExtra("aspectX", 1);
            pickIntent.putExtra("aspectY", 1);
            startActivityForResult(pickIntent, RESULT_LOAD_IMAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed step ends the path and nothing is uploaded.
        if (resultCode != Activity.RESULT_OK)
            return;

        // Gallery result: a non-null data intent is required, then tempfile is uploaded rather
        // than anything read from data.
        if (requestCode == RESULT_LOAD_IMAGE && data != null) {
            uploadHead(tempfile);

        } else if (requestCode == RESULT_TAKE_IMAGE) {
            // Camera result: the shot in tempfile goes on to be cropped, and the upload waits for
            // that crop's result.
            cropImageUri();

        } else if (requestCode == RESULT_CAPTURE_IMAGE) {
            uploadHead(tempfile);
        }
    }

    private void uploadHead(File tempfile) {
        FileParams params = new FileParams();
        // The request carries the image under the key file and the stored user_mobile value.
        params.put("file", tempfile);
        params.put("mobile", sharedPref.getString("user_mobile"));
        postFileData(API.POST_MODIFYHEAD, params, true, new ResponseCallBack<String>(getActivity()) {
            @Override
            public void onSuccessResponse(String avatarUrl, String msg) {
                showToast(msg);
                // Saving the returned URL means the next onResume loads the new avatar as well.
                sharedPref.setString("user_headurl", avatarUrl);

                Glide.with(getActivity()).load(avatarUrl)
                        .transform(new GlideOvalTransform(getActivity())).into(iv_header);
            }

            @Override
            public void onFailResponse(String msg) {
                showToast(msg);
            }
        });
    }

    private void cropImageUri() {
        // The crop reads and writes the same tempfile, asking for a square JPEG saved to the file
        // rather than returned in the result intent.
        Uri Imagefile = Uri.fromFile(tempfile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Imagefile, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Imagefile);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // Its result comes back as RESULT_CAPTURE_IMAGE, which triggers uploadHead.
        startActivityForResult(intent, RESULT_CAPTURE_IMAGE);
    }
}

/*
 * Gives fragments the same preference store and request helpers as their host, forwarding each
 * request call to the host activity cast to BaseActivity. The host must therefore be a
 * BaseActivity, and requests are tagged with the host's class name and cancelled when the host is
 * destroyed.
 */
package cn.velderia.abase;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import cn.velderia.comm.SharedPref;
import cn.velderia.volley.FileParams;
import cn.velderia.volley.ResponseCallBack;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseFragment extends Fragment {
    protected SharedPref sharedPref;
    @Override
    public void onAttach(Activity activity) {
        // The preference store is created on every attach, bound to the host activity.
        sharedPref=new SharedPref(getActivity());
        super.onAttach(activity);
    }

    public boolean isEmpty(EditText et) {
        return TextUtils.isEmpty(et.getText());
    }

    /**
     * Returns nothing, although the host's getData returns the built URL.
     */
    public void getData(String url,HashMap<String, String> params,boolean isVerify,ResponseCallBack responseCallBack) {
        ((BaseActivity) getActivity()).getData(url,params,isVerify, responseCallBack);
    }

    public void postData(String url, HashMap<String, String> params,boolean isVerify,ResponseCallBack responseCallBack) {
        ((BaseActivity) getActivity()).postData(url,params,isVerify, responseCallBack);
    }

    public void postFileData(String url,FileParams params,boolean isVerify,ResponseCallBack responseCallBack) {
        ((BaseActivity) getActivity()).postFileData(url,params,isVerify, responseCallBack);
    }

    protected String getParamsToUrl(Map<String, String> keyMaps) {
        // Uses the host's encoding, so the output matches the query strings that getData builds.
        return ((BaseActivity) getActivity()).getParamsToUrl(keyMaps);
    }

    public void showToast(String info) {
        Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
    }
}

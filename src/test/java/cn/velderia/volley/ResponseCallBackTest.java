/*
 * Feeds canned JSON replies through GsonRequest's own parse and deliver steps into
 * ResponseCallBack. It also hands Volley errors straight to ResponseCallBack's errorListener. Each
 * test then checks which callback ran and with which message. Rec records every callback as
 * "kind:message" in calls, so an empty calls list means the reply reached no callback.
 */
package cn.velderia.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.velderia.R;
import cn.velderia.comm.SharedPref;
import cn.velderia.model.SelectModel;
import cn.velderia.model.UserInfo;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Reply routing of ResponseCallBack (reply parsed by GsonRequest) and VolleyErrorHelper's messages. */
@RunWith(RobolectricTestRunner.class)
public class ResponseCallBackTest {
    /**
     * Robolectric's application; Rec is an inner class, so its constructor can pass this same
     * context to ResponseCallBack, and SharedPref reads and writes through it too.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** Records which callback ran and with what. */
    abstract class Rec<T> extends ResponseCallBack<T> {
        final List<String> calls = new ArrayList<>();
        /**
         * Typed Object, so each test casts it to the T it asked for; it stays null unless
         * onSuccessResponse ran.
         */
        Object data;

        Rec() {
            super(ctx);
        }

        @Override
        public void onSuccessResponse(T d, String message) {
            data = d;
            calls.add("success:" + message);
        }

        @Override
        public void onNoData(String message) {
            calls.add("nodata:" + message);
        }

        @Override
        public void onFailResponse(String message) {
            calls.add("fail:" + message);
        }
    }

    private static NetworkResponse response(int status, String body) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        return new NetworkResponse(status, body.getBytes(StandardCharsets.UTF_8), headers, false);
    }

    /** Parses the body as the app's GsonRequest does and delivers it to the callback. */
    private static <T> Rec<T> reply(Rec<T> cb, String json) {
        // The URL is never contacted: the request is not queued, only used for its parse and
        // deliver methods, which this test can call because it shares GsonRequest's package.
        GsonRequest<BaseModel> request = new GsonRequest<>("http://127.0.0.1/rest/x", cb);
        // parseNetworkResponse turns the body into a BaseModel, and deliverResponse passes that
        // result to cb, which sends it to one callback by its code.
        request.deliverResponse(request.parseNetworkResponse(response(200, json)).result);
        return cb;
    }

    @Test
    public void successReachesOnSuccessWithDataTypedAsT() {
        Rec<UserInfo> user = reply(new Rec<UserInfo>() {},
                "{\"code\":\"S00001\",\"msg\":\"登录成功\",\"data\":{\"userId\":\"7\",\"mobile\":\"13800000000\"}}");
        assertEquals(List.of("success:登录成功"), user.calls);
        assertEquals("7", ((UserInfo) user.data).getUserId());

        // Each Rec is an anonymous subclass (the empty braces), so its type argument, here a list
        // of SelectModel, is kept in the class's generic superclass; a bare "S" code with an empty
        // msg still fills data.
        Rec<List<SelectModel>> cities = reply(new Rec<List<SelectModel>>() {},
                "{\"code\":\"S\",\"msg\":\"\",\"data\":[{\"key\":\"1\",\"value\":\"无锡市\"}]}");
        SelectModel city = ((List<SelectModel>) cities.data).get(0);
        assertEquals("1", city.getKey());
        assertEquals("无锡市", city.getValue());
    }

    @Test
    public void noDataAndFailCodes() {
        // F00001 goes to onNoData and F00002 to onFailResponse, each with msg as the message; a
        // missing data field is accepted.
        assertEquals(List.of("nodata:暂无数据"),
                reply(new Rec<String>() {}, "{\"code\":\"F00001\",\"msg\":\"暂无数据\",\"data\":null}").calls);
        assertEquals(List.of("fail:密码错误"),
                reply(new Rec<String>() {}, "{\"code\":\"F00002\",\"msg\":\"密码错误\"}").calls);
    }

    @Test
    public void outTokenLogsOutAndReachesNoCallback() {
        for (String code : new String[]{"F00005", "F00006"}) {
            // The login fields are set again on each pass, so F00006 starts from a signed-in
            // state, not the one F00005 already cleared.
            SharedPref sp = new SharedPref(ctx);
            sp.setBoolean("user_online", true);
            sp.setString("user_id", "7");
            sp.setString("user_token", "tok");

            Rec<String> cb = reply(new Rec<String>() {}, "{\"code\":\"" + code + "\",\"msg\":\"登录已失效\"}");

            // An expired token reaches no callback: the user is signed out (flag false, id and
            // token emptied) and msg is shown as a toast instead.
            assertTrue(code, cb.calls.isEmpty());
            assertFalse(code, sp.getBoolean("user_online"));
            assertEquals("", sp.getString("user_id"));
            assertEquals("", sp.getString("user_token"));
            assertEquals("登录已失效", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void errorMessageForEachKindOfError() {
        String serverDown = ctx.getString(R.string.generic_server_down);
        String generic = ctx.getString(R.string.generic_error);
        String noInternet = ctx.getString(R.string.no_internet);
        // A JSON "error" field in the body gives that text; a timeout or a 500 with a non-JSON
        // body gives the server-down text; a ServerError without a response or a ParseError gives
        // the generic text.
        Object[][] cases = {
                {new TimeoutError(), serverDown},
                {new ServerError(response(404, "{\"error\":\"房源不存在\"}")), "房源不存在"},
                {new AuthFailureError(response(401, "{\"error\":\"请先登录\"}")), "请先登录"},
                {new ServerError(response(500, "oops")), serverDown},
                {new ServerError(), generic},
                {new NoConnectionError(), noInternet},
                {new ParseError(), generic},
        };
        for (Object[] c : cases) {
            Rec<String> cb = new Rec<String>() {};
            cb.errorListener.onErrorResponse((VolleyError) c[0]);
            assertEquals(c[0].getClass().getSimpleName(), List.of("fail:" + c[1]), cb.calls);
        }
    }
}

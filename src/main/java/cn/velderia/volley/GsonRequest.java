/*
 * Builds a Volley request that sends either a GET or a POST with form parameters, and turns the
 * reply body into a BaseModel envelope with Gson. The caller passes a ResponseCallBack whose
 * listener and error listener become the request's delivery targets, so every reply or failure
 * flows into that callback's dispatch. The body is decoded as text in the response's charset, with
 * UTF-8 added when the header names none. The parsed envelope keeps its payload as a raw JSON
 * element for the callback to decode into the real type.
 */
package cn.velderia.volley;

import cn.velderia.util.LogInfo;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class GsonRequest<T extends BaseModel> extends Request<T> {

    private final String TYPE_UTF8_CHARSET = "charset=UTF-8";
    private final Response.Listener<T> mListener;
    private Gson mGson;
    private Map<String, String> params;

    /**
     * @param responseCallBack 回调
     */
    public GsonRequest(String url, ResponseCallBack responseCallBack) {
        // GET leaves params null, and getParams returns that null, so Volley sends no form body.
        super(Method.GET, url, responseCallBack.errorListener);
        LogInfo.e(url);
        mGson = new Gson();
        this.mListener = responseCallBack.listener;
    }

    public GsonRequest(String url, Map<String, String> params, ResponseCallBack responseCallBack) {
        super(Method.POST, url, responseCallBack.errorListener);
        mGson = new Gson();
        this.params = params;
        this.mListener = responseCallBack.listener;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String type = response.headers.get("Content-Type");
            // A missing Content-Type becomes charset=UTF-8, and a header without UTF-8 gets it
            // appended. For example, application/json becomes application/json;charset=UTF-8, so
            // parseCharset finds a UTF-8 charset when the server named none.
            if (type == null) {
                type = TYPE_UTF8_CHARSET;
                response.headers.put("Content-Type", type);
            } else if (!type.contains("UTF-8")) {
                type += ";" + TYPE_UTF8_CHARSET;
                response.headers.put("Content-Type", type);
            }
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            LogInfo.e(json);
            // The JSON is always parsed as BaseModel whatever T is, with an unchecked cast, and
            // the cache entry is built from the reply headers.
            return Response.success((T) mGson.fromJson(json, BaseModel.class), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}

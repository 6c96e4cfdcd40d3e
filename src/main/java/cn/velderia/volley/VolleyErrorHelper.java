/*
 * Picks a user-facing message for a Volley failure from app string resources and, for some HTTP
 * statuses, from the error body. getMessage sorts the error by class, and only server and auth
 * failures go on to handleServerError. handleServerError inspects the response status and tries to
 * read an error field from a JSON body.
 */
package cn.velderia.volley;

import android.content.Context;

import cn.velderia.R;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Description : 处理Error工具类
 */
public class VolleyErrorHelper {
    /**
     * 错误返回的结果
     */
    public static String getMessage(Object error, Context context) {
        // Timeouts are tested first and get the same server-down text as unexpected server
        // statuses.
        if (error instanceof TimeoutError) {
            return context.getResources().getString(R.string.generic_server_down);
        } else if (isServerProblem(error)) {
            return handleServerError(error, context);
        } else if (isNetworkProblem(error)) {
            return context.getResources().getString(R.string.no_internet);
        }
        // Any other error class, including a plain VolleyError, falls through to this text.
        return context.getResources().getString(R.string.generic_error);
    }

    /**
     * Determines whether the error is related to network
     */
    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    /**
     * Determines whether the error is related to server
     */
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    /**
     * 服务器错误
     * 我们可以尝试解析错误信息从网络结构和显示
     * 错误消息。
     * 此消息可能只是一个错误；或整个JSON对象
     */
    private static String handleServerError(Object err, Context context) {

        // The cast holds because only ServerError or AuthFailureError instances reach this method,
        // and both extend VolleyError.
        VolleyError error = (VolleyError) err;

        NetworkResponse response = error.networkResponse;
        String errorMess;
        if (response != null) {
            String stringData;
            switch (response.statusCode) {
                case 404:
                case 422:
                case 401:
                    // For 404, 422 and 401 the body is decoded with the platform default charset
                    // and read as a flat JSON object of strings, so a body of {"error":"x"} yields
                    // x. An object without that key falls back to the exception's own message, and
                    // a body that does not parse as such a map takes the same fallback through the
                    // catch.
                    try {
                        stringData = new String(response.data);
                        Map<String, String> result = new Gson().fromJson(stringData, new TypeToken<Map<String, String>>() {
                        }.getType());
                        if (result != null && result.containsKey("error")) {
                            stringData = result.get("error");
                        } else {
                            stringData = error.getMessage();
                        }
                        errorMess = stringData;
                    } catch (Exception e) {
                        e.printStackTrace();
                        errorMess = error.getMessage();
                    }
                    break;
                default:
                    // Every other status, such as 500, maps to the server-down text.
                    errorMess = context.getResources().getString(R.string.generic_server_down);
                    break;
            }
        } else {
            // With no network response there is no status to inspect, so the generic error text is
            // used.
            errorMess = context.getResources().getString(R.string.generic_error);
        }
        return errorMess;
    }
}

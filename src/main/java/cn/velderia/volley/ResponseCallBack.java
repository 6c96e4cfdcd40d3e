/*
 * Turns a parsed reply envelope or a Volley failure into calls on a subclass's handlers. The
 * listener checks the code in a fixed order: success decodes the data element into the subclass's
 * type argument and passes it with the message, and no-data goes to onNoData. A token code signs
 * the account out and shows the message as a toast without calling any handler, and anything else
 * goes to onFailResponse. Transport errors become a readable message through VolleyErrorHelper and
 * also reach onFailResponse.
 */
package cn.velderia.volley;

import android.content.Context;
import android.widget.Toast;

import cn.velderia.comm.SharedPref;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ResponseCallBack<T> {

    public Response.Listener<BaseModel> listener;
    public Response.ErrorListener errorListener;
    public abstract void onSuccessResponse(T data, String message);
    /**
     * Does nothing unless a subclass overrides it, so an empty result is ignored by default.
     */
    public void onNoData(String message){

    };
    public abstract void onFailResponse(String message);


    public ResponseCallBack(Context context) {
        listener = new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                if (response.isSuccess()) {
                    onSuccessResponse(new Gson().fromJson(response.getData(), getGenericType(0)),response.getMsg());
                } else if(response.isNoData()){
                    onNoData(response.getMsg());
                }else if(response.isOutToken()){
                    new SharedPref(context).accountExit();
                    Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
                }else {
                    onFailResponse(response.getMsg());
                }
            }
        };

        errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onFailResponse(VolleyErrorHelper.getMessage(error, context));
            }
        };
    }

    /**
     * Reads the type argument from the direct superclass declaration, which Gson needs because
     * erasure hides T at runtime. For example, new ResponseCallBack<UserInfo>(context){...} yields
     * UserInfo for index 0. An index outside the arguments throws, and a class whose superclass is
     * not parameterized gets that superclass back.
     */
    public Type getGenericType(int index) {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type[] params = ((ParameterizedType) type).getActualTypeArguments();
            if (index >= params.length || index < 0) {
                throw new RuntimeException("Index outof bounds");
            }
            type = params[index];
        }
        return type;
    }
}

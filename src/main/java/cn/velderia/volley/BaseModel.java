/*
 * Maps the common reply envelope of a code, a message and a raw JSON data element, and classifies
 * each reply by its code.
 */
package cn.velderia.volley;

import com.google.gson.JsonElement;

public class BaseModel {
    private String code;
    private String msg;
    private JsonElement data;

    public JsonElement getData() {
        return data;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * A code counts as success when it starts with any listed prefix, so a code such as S00000
     * passes.
     */
    public boolean isSuccess(){
        boolean result = false;
        String redCode[] = {"S"};
        for (String s : redCode) {
            if (code.startsWith(s))
                result = true;
        }
        return result;
    }

    public boolean isNoData(){
        return code.equals("F00001");
    }

    /**
     * Either of these two codes is the token case, which ResponseCallBack answers by signing the
     * account out.
     */
    public boolean isOutToken(){
        return code.equals("F00005") || code.equals("F00006");
    }

}

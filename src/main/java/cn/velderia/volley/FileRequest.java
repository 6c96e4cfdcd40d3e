/*
 * A Volley request that POSTs a FileParams as multipart/form-data and parses the JSON reply into
 * BaseModel with Gson. getBody builds the whole body in memory: text parts first, then file parts
 * with a type guessed from the name, then the closing delimiter. Response headers are forced to
 * UTF-8 before decoding, and the result goes to the callback's listener.
 */
package cn.velderia.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 带文件上传的POST请求（multipart/form-data），返回结果与GsonRequest一样解析为BaseModel
 */
public class FileRequest extends Request<BaseModel> {

    /**
     * The server splits the body on this boundary, so it must not appear inside any value or file
     * content.
     */
    private static final String BOUNDARY = "----OkbzFormBoundary7MA4YWxkTrZu0gW";
    private static final String LINE_END = "\r\n";
    private final String TYPE_UTF8_CHARSET = "charset=UTF-8";

    private final Response.Listener<BaseModel> mListener;
    private final FileParams params;
    private Gson mGson = new Gson();

    public FileRequest(String url, FileParams params, ResponseCallBack responseCallBack) {
        super(Method.POST, url, responseCallBack.errorListener);
        this.params = params;
        this.mListener = responseCallBack.listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> entry : params.getStringParams().entrySet()) {
                // Each text part is a boundary line, a disposition header naming the field, a
                // text/plain header, a blank line, then the UTF-8 value and a CRLF.
                write(bos, "--" + BOUNDARY + LINE_END);
                write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                write(bos, "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
                write(bos, entry.getValue() + LINE_END);
            }
            for (Map.Entry<String, FileParams.FileItem> entry : params.getFileParams().entrySet()) {
                FileParams.FileItem item = entry.getValue();
                write(bos, "--" + BOUNDARY + LINE_END);
                write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + item.fileName + "\"" + LINE_END);
                write(bos, "Content-Type: " + getMimeType(item.fileName) + LINE_END + LINE_END);
                InputStream in = new FileInputStream(item.file);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                in.close();
                // This CRLF ends the raw file bytes so the next boundary starts on its own line.
                write(bos, LINE_END);
            }
            // The trailing "--" marks the last part.
            write(bos, "--" + BOUNDARY + "--" + LINE_END);
        } catch (IOException e) {
            // An unreadable file aborts the request as an AuthFailureError, the only checked
            // exception getBody may throw.
            throw new AuthFailureError("file read failed", e);
        }
        return bos.toByteArray();
    }

    private static void write(ByteArrayOutputStream bos, String text) throws IOException {
        bos.write(text.getBytes("UTF-8"));
    }

    private static String getMimeType(String fileName) {
        // Matching uses the lower-cased name, so "A.JPG" gives image/jpeg. Unknown or null names
        // get application/octet-stream.
        String name = fileName == null ? "" : fileName.toLowerCase();
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".png")) {
            return "image/png";
        }
        return "application/octet-stream";
    }

    @Override
    protected Response<BaseModel> parseNetworkResponse(NetworkResponse response) {
        try {
            // 与GsonRequest相同：强制以UTF-8解析
            String type = response.headers.get("Content-Type");
            // With no header, charset=UTF-8 alone is stored, so parseCharset picks UTF-8 instead
            // of its default. A header lacking "UTF-8" gets the charset parameter appended.
            if (type == null) {
                response.headers.put("Content-Type", TYPE_UTF8_CHARSET);
            } else if (!type.contains("UTF-8")) {
                response.headers.put("Content-Type", type + ";" + TYPE_UTF8_CHARSET);
            }
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(mGson.fromJson(json, BaseModel.class), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(BaseModel response) {
        mListener.onResponse(response);
    }
}

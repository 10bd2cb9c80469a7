package com.dralarex.education.core.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 用于请求Json数组
 */
public class JsonArrayRequest extends JsonRequest<JSONArray> {

    /**
     * Creates a new request.
     *
     * @param url            URL to fetch the JSON at
     * @param listener       Listener to receive the JSON response
     * @param errorListener  Error listener, or null to ignore errors
     */
    public JsonArrayRequest(String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        // Always GET, with no request body.
        super(Method.GET, url, null, listener, errorListener);
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded with the charset named in the response headers. The decoded text
            // must be a top-level JSON array.
            String jsonString = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
            // The cache entry is built from the same response headers, so the parsed array can be
            // cached with it.
            return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}

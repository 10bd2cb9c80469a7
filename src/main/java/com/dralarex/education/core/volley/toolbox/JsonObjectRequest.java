package com.dralarex.education.core.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于Json的GET和POST请求
 */
public class JsonObjectRequest extends JsonRequest<JSONObject> {

    /**
     * Creates a new request.
     * @param method the HTTP method to use
     * @param url URL to fetch the JSON at
     * @param listener Listener to receive the JSON response
     * @param errorListener Error listener, or null to ignore errors
     */
    public JsonObjectRequest(int method, String url, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);
    }

    /**
     * Make a POST request and return a parsed object from JSON.
     *
     * @param url URL of the request to make
     * @param listener Listener to receive the JSON response
     * @param errorListener Error listener, or null to ignore errors
     */
    public JsonObjectRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Defaults to POST, unlike JsonArrayRequest, which is fixed to GET. No body argument is
        // given.
        this(Method.POST, url, listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decoded with the charset from the response headers. JSONObject needs an object at
            // the top level, so a body like "[1,2]" fails with JSONException.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // Cache headers are parsed from the same response, so the object and its cache entry
            // stay together.
            return Response.success(new JSONObject(jsonString),HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}

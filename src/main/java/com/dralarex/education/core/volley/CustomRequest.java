/*
 * A Volley request that posts a map of form fields and turns the response body into a JSONObject.
 * Volley calls getParams to build the body, then parseNetworkResponse on a worker thread, then
 * deliverResponse on the main thread with the parsed object. A body that is not valid JSON goes to
 * the error listener as a ParseError instead.
 */
package com.dralarex.education.core.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A POST whose params go as a form and whose answer is parsed as a JSONObject.
 */
public class CustomRequest extends Request<JSONObject> {

    private final Map<String, String> mParams;
    private final Listener<JSONObject> mListener;

    public CustomRequest(String url, Map<String, String> params, Listener<JSONObject> listener,
            ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        // Volley keys its cache, and the queue's holding back of a second request to the same
        // address, on the url alone; the answer here depends on the posted form, so neither applies.
        setShouldCache(false);
        mParams = params;
        mListener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset named in the Content-Type header, or with UTF-8 when the
            // header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // A cache entry is still built from the headers, but setShouldCache(false) keeps the
            // queue from storing it.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }
}

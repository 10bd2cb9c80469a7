/*
 * Contract for sending one Volley Request with extra headers and getting back an Apache
 * HttpResponse, failing with IOException or AuthFailureError.
 */
package com.dralarex.education.core.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

public interface HttpStack {

    /**
     * 发送网络请求
     */
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError;
}

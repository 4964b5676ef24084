/*
 * Response with no typed payload: parseData does nothing, so callers read only success, code, msg
 * and the raw data text.
 */
package com.dorridex.lock.common.http.response;

import org.json.JSONException;

/**
 * data 只保留原文
 */
public class DefaultHttpResponse extends HttpResponse {

    @Override
    protected void parseData(String data) throws JSONException {
    }
}

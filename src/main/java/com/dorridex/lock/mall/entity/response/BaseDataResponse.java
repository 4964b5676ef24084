/*
 * Parses a response's data string as one JSON object into an instance of the class given at
 * construction, and stores it in data.
 */
package com.dorridex.lock.mall.entity.response;

import com.dorridex.lock.common.http.response.HttpResponse;
import com.dorridex.lock.me.order.utils.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseDataResponse<T> extends HttpResponse {
    public T data;
    private final Class<T> clz;

    public BaseDataResponse(Class<T> clz) {
        this.clz = clz;
    }

    @Override
    protected void parseData(String dataString) throws JSONException {
        try {
            data = JSONUtil.parseJSONObject(new JSONObject(dataString), clz);
        } catch (Exception e) {
            e.printStackTrace();
            // Clears data before the JSONException is thrown, so a failed parse never leaves an
            // earlier result behind.
            data = null;
            throw new JSONException(e.getMessage());
        }
    }
}

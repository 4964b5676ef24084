/*
 * Parses a response's data string as a JSON array into a list of the element class given at
 * construction, and stores that list in dataSet.
 */
package com.dorridex.lock.mall.entity.response;

import com.dorridex.lock.common.http.response.HttpResponse;
import com.dorridex.lock.me.order.utils.JSONUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BaseDataListResponse<T> extends HttpResponse {
    public List<T> dataSet;
    private final Class<T> clz;

    public BaseDataListResponse(Class<T> clz) {
        this.clz = clz;
    }

    @Override
    protected void parseData(String dataString) throws JSONException {
        try {
            dataSet = JSONUtil.parseJSONArray(new JSONArray(dataString), clz);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including malformed JSON, is printed and then rethrown as a
            // JSONException that carries only the message.
            throw new JSONException(e.getMessage());
        }
    }
}

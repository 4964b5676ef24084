/*
 * Turns the data string, a JSON array of lock objects, into Lock entries in locks. The list is
 * created in the constructor and parseData only appends, so it is never null and a second parse
 * adds to the earlier entries.
 */
package com.dorridex.lock.home.entity.response;

import com.dorridex.lock.common.http.response.HttpResponse;
import com.dorridex.lock.home.entity.bean.Lock;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LockListResponse  extends HttpResponse {
    public List<Lock> locks;
    public LockListResponse(){
        locks = new ArrayList<>();
    }
    @Override
    protected void parseData(String data) throws JSONException {
        JSONArray jsonArray = new JSONArray(data);
        for (int i = 0; i < jsonArray.length(); i++) {
            Lock lock = new Lock();
            lock.parse(jsonArray.optJSONObject(i));
            locks.add(lock);
        }
    }
}

/*
 * Builds one LockUser per element of the JSON array in the data string. The list is created in the
 * constructor and parseData only appends, so it is never null and parsing twice keeps the earlier
 * users.
 */
package com.dorridex.lock.home.entity.response;

import com.dorridex.lock.common.http.response.HttpResponse;
import com.dorridex.lock.home.entity.bean.LockUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LockUsersResponse extends HttpResponse {

    public List<LockUser> lockUsers;
    public LockUsersResponse(){
        lockUsers = new ArrayList<>();
    }

    @Override
    protected void parseData(String data) throws JSONException {
        JSONArray jsonArray = new JSONArray(data);
        for (int i = 0; i < jsonArray.length(); i++) {
            LockUser lockUser = new LockUser(jsonArray.optJSONObject(i));
            lockUsers.add(lockUser);
        }
    }

}

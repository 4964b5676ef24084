/*
 * Reads the data string as a JSON array of unlock records and wraps each one as a non-header
 * LockNotes entry. The result holds items only, with no section headers. The list is created in
 * the constructor and parseData appends to it, so it is never null.
 */
package com.dorridex.lock.home.entity.response;

import com.dorridex.lock.common.http.response.HttpResponse;
import com.dorridex.lock.home.entity.bean.LockNotes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LockNotesResponse extends HttpResponse {
    public List<LockNotes> lockNotes;
    public LockNotesResponse(){
        lockNotes  = new ArrayList<>();
    }
    @Override
    protected void parseData(String data) throws JSONException {
        JSONArray jsonArray = new JSONArray(data);
        for (int i = 0; i < jsonArray.length(); i++) {
            LockNotes.LockNotesItem lockNotesItem = new LockNotes.LockNotesItem();
            lockNotesItem.parse(jsonArray.optJSONObject(i));
            LockNotes lockNote = new LockNotes(lockNotesItem);
            lockNotes.add(lockNote);
        }
    }
}

/*
 * Wraps an unlock record for a sectioned list: each entry is either a header carrying a title
 * string or an item carrying a LockNotesItem. LockNotesItem.parse fills the record from JSON and
 * sets isError to false every time, so parse alone never makes the adapter show the error icon.
 */
package com.dorridex.lock.home.entity.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

import org.json.JSONObject;

public class LockNotes extends SectionEntity<LockNotes.LockNotesItem> {

    public LockNotes(LockNotesItem lockNotesItem) {
        super(lockNotesItem);
    }

    public LockNotes(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public static class LockNotesItem {
        public String unlock_id;
        public String date;
        public String unlock_user_id;
        public String time;
        public String user;
        public String content;

        public boolean isError;

        public void parse(JSONObject object){
            unlock_id = object.optString("unlock_id");
            date = object.optString("date");
            unlock_user_id = object.optString("unlock_user_id");
            time = object.optString("time");
            user = object.optString("user");
            content = object.optString("content");
            isError = false;
        }
    }

}

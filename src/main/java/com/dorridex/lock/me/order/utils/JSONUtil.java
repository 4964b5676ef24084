/*
 * Turns org.json objects into typed beans through fastjson, and finds a key at any depth. The two
 * recursive getters share findRecursive. It searches depth-first and returns the first non-null
 * value it meets.
 */
package com.dorridex.lock.me.order.utils;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

public class JSONUtil {

    public static <T> T parseJSONObject(JSONObject json, Class<T> clz) {
        // The object is written out as text and parsed again, so fastjson's own mapping decides
        // how fields are filled.
        return JSON.parseObject(json.toString(), clz);
    }

    public static <T> List<T> parseJSONArray(JSONArray json, Class<T> clz) {
        return JSON.parseArray(json.toString(), clz);
    }

    /**
     * 在任意层级中查找 key 的数值, 找不到为 0
     */
    public static double getDoubleRecursive(JSONObject json, String key) {
        Object value = findRecursive(json, key);
        if (value == null) {
            return 0;
        }
        try {
            // A number or a numeric string parses. For example, "9.9" gives 9.9. A boolean or a
            // nested object fails to parse and gives 0 instead of throwing.
            return Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 在任意层级中查找 key 的文本, 找不到为 null
     */
    public static String getStringRecursive(JSONObject json, String key) {
        Object value = findRecursive(json, key);
        return value == null ? null : value.toString();
    }

    /**
     * Checks this object's own key first, then searches each child object in the order json.keys()
     * gives. Arrays are not searched, because optJSONObject returns null for them and that branch
     * ends at once. For example, key "price" in {"a":{"price":"9.9"}} is found one level down.
     */
    private static Object findRecursive(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        // A key that is present but holds JSON null counts as absent, so the search goes on into
        // the child objects.
        if (json.has(key) && !json.isNull(key)) {
            return json.opt(key);
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            Object value = findRecursive(json.optJSONObject(keys.next()), key);
            if (value != null) {
                return value;
            }
        }
        return null;
    }
}

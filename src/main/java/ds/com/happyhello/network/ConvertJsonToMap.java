/*
 * Recursively copies a JSONObject into plain Java maps and lists, so the converter can serialise
 * it as a request body. jsonToMap walks the keys, and toValue sends nested objects back to
 * jsonToMap and arrays to toList, which calls toValue on each element.
 */
package ds.com.happyhello.network;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Turns a JSONObject into the Map that the @Body calls send. Nested objects and arrays become
 * maps and lists; StringBuilder values become their text.
 */
public class ConvertJsonToMap {

    public Map<String, Object> jsonToMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(toValue(array.get(i)));
        }
        return list;
    }

    /**
     * For example, {"a":[1,{"b":2}]} becomes a map whose "a" is a list holding 1 and a map from
     * "b" to 2.
     */
    private Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return jsonToMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            return toList((JSONArray) value);
        } else if (value instanceof StringBuilder) {
            return value.toString();
        }
        // Numbers, strings, booleans and JSONObject.NULL pass through unchanged.
        return value;
    }
}

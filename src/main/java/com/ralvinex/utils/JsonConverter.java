package com.ralvinex.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class JsonConverter {

	/**
	 * A JSON array of objects to a List of elementClass (listClass is List.class). Each key sets
	 * the String field of the same name; keys without a field are skipped.
	 */
	public static <T> List<T> fromJson(String json, Class<?> listClass, Class<T> elementClass) throws Exception {
		JSONArray array = new JSONArray(json);
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject jo = array.getJSONObject(i);
			T item = elementClass.newInstance();
			Iterator<String> keys = jo.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				try {
					Field field = elementClass.getDeclaredField(key);
					field.setAccessible(true);
					field.set(item, jo.getString(key));
				} catch (NoSuchFieldException e) {
				}
			}
			list.add(item);
		}
		return list;
	}
}

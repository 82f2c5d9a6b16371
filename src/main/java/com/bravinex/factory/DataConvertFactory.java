/*
 * Creates empty data instances and converts between them and org.json values. getInstanceByJson
 * parses text into a JSONObject, and fromJson and fromJsonValue walk it recursively: objects
 * become nested data, arrays become lists and JSON null becomes a stored null. In the other
 * direction, toJson walks nested data and lists and writes each Date as milliseconds, so a parsed
 * Date comes back as a number. Keys whose value has no JSON form are left out.
 */
package com.bravinex.factory;

import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.commondata.CommonDataElement;
import com.bravinex.exception.InstanceDataException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Makes AbstractCommonData instances and turns them into JSON text and back.
 */
public class DataConvertFactory {

	public static AbstractCommonData getInstanceEmpty() {
		// Each call returns a new anonymous subclass instance with its own empty map.
		return new AbstractCommonData() {
		};
	}

	/** An instance with an empty "head", as requests and replies carry it. */
	public static AbstractCommonData getInstance() {
		AbstractCommonData acd = getInstanceEmpty();
		acd.putDataValue("head", getInstanceEmpty());
		return acd;
	}

	public static AbstractCommonData getInstanceByJson(String json) throws InstanceDataException {
		try {
			// A null text is treated as empty; any parse error becomes an InstanceDataException.
			Object value = new JSONTokener(json == null ? "" : json.trim()).nextValue();
			// A top-level array or bare value is rejected as well, since only an object maps onto
			// data.
			if (!(value instanceof JSONObject)) {
				throw new InstanceDataException(json);
			}
			return fromJson((JSONObject) value);
		} catch (JSONException e) {
			throw new InstanceDataException(json, e);
		}
	}

	private static AbstractCommonData fromJson(JSONObject json) throws JSONException {
		AbstractCommonData acd = getInstanceEmpty();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			acd.putObjectValue(key, fromJsonValue(json.get(key)));
		}
		return acd;
	}

	private static Object fromJsonValue(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			return fromJson((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(fromJsonValue(array.get(i)));
			}
			return list;
		}
		// JSONObject.NULL becomes a real null; strings, numbers and booleans pass through as
		// org.json gives them.
		return value == JSONObject.NULL ? null : value;
	}

	public static String praseNormJson(AbstractCommonData acd) {
		return toJson(acd).toString();
	}

	public static String praseArrayNormJson(List list) {
		return toJson(list).toString();
	}

	private static Object toJson(Object value) {
		try {
			if (value instanceof AbstractCommonData) {
				JSONObject json = new JSONObject();
				for (Map.Entry<String, CommonDataElement> e : ((AbstractCommonData) value).entrySet()) {
					Object v = toJson(e.getValue().getValue());
					// Only values that toJson cannot render are dropped here; a null value is
					// still written as JSON null, because toJson maps it to JSONObject.NULL.
					if (v != null) {
						json.put(e.getKey(), v);
					}
				}
				return json;
			}
			if (value instanceof List) {
				JSONArray array = new JSONArray();
				for (Object o : (List) value) {
					// Unlike object keys, list items are not filtered here.
					array.put(toJson(o));
				}
				return array;
			}
			if (value instanceof Date) {
				return ((Date) value).getTime();
			}
			if (value == null) {
				return JSONObject.NULL;
			}
			if (value instanceof String || value instanceof Number || value instanceof Boolean) {
				return value;
			}
		} catch (JSONException e) {
			// A JSONException, such as org.json's refusal of a NaN or infinite double, is printed,
			// and the value is then treated as having no JSON form.
			e.printStackTrace();
		}
		// Files, callbacks, handlers and dialogs have no JSON form.
		return null;
	}
}

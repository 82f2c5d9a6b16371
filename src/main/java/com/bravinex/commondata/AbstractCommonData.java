/*
 * Keeps an ordered map from keys to wrapped values. Each typed put method passes its value to
 * putObjectValue, and every getter reads through getObjectValue and then converts what it finds.
 * getStringValue renders nested data and lists as JSON through DataConvertFactory, and the three
 * number getters share the parsing in getNumber. Writes and single reads hold the instance lock,
 * while keySet and entrySet return live views of the map.
 */
package com.bravinex.commondata;

import com.bravinex.factory.DataConvertFactory;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A map of named values that keeps insertion order. The typed getters return null when a key is
 * absent and convert between text and numbers.
 */
public abstract class AbstractCommonData implements Serializable {
	/**
	 * LinkedHashMap keeps keys in the order they were first put, so JSON and form parts come out
	 * in that order. Putting an existing key again replaces its value but keeps its place.
	 */
	private final Map<String, CommonDataElement> values = new LinkedHashMap<String, CommonDataElement>();

	public synchronized void putObjectValue(String key, Object value) {
		// A null value is still stored as an element, so the key counts in size and keySet, though
		// getObjectValue answers null just as for an absent key.
		values.put(key, new CommonDataElement(value));
	}

	public void putStringValue(String key, String value) {
		putObjectValue(key, value);
	}

	public void putIntValue(String key, int value) {
		putObjectValue(key, value);
	}

	public void putLongValue(String key, long value) {
		putObjectValue(key, value);
	}

	public void putDoubleValue(String key, double value) {
		putObjectValue(key, value);
	}

	public void putBooleanValue(String key, boolean value) {
		putObjectValue(key, value);
	}

	public void putDateValue(String key, Date value) {
		putObjectValue(key, value);
	}

	public void putDataValue(String key, AbstractCommonData value) {
		putObjectValue(key, value);
	}

	public void putArrayValue(String key, List value) {
		putObjectValue(key, value);
	}

	public synchronized void putAll(AbstractCommonData acd) {
		// Keys present in both maps take acd's values.
		values.putAll(acd.values);
	}

	public synchronized Object getObjectValue(String key) {
		CommonDataElement e = values.get(key);
		return e == null ? null : e.getValue();
	}

	public String getStringValue(String key) {
		Object v = getObjectValue(key);
		if (v == null || v instanceof String) {
			return (String) v;
		}
		if (v instanceof AbstractCommonData) {
			return DataConvertFactory.praseNormJson((AbstractCommonData) v);
		}
		if (v instanceof List) {
			return DataConvertFactory.praseArrayNormJson((List) v);
		}
		// A Date gives its milliseconds as text; for example, the epoch gives "0".
		if (v instanceof Date) {
			return String.valueOf(((Date) v).getTime());
		}
		return v.toString();
	}

	public Integer getIntValue(String key) {
		Number n = getNumber(key);
		// Narrowing follows Number.intValue, so a stored 12.7 gives 12.
		return n == null ? null : n.intValue();
	}

	public Long getLongValue(String key) {
		Number n = getNumber(key);
		return n == null ? null : n.longValue();
	}

	public Double getDoubleValue(String key) {
		Number n = getNumber(key);
		return n == null ? null : n.doubleValue();
	}

	private Number getNumber(String key) {
		Object v = getObjectValue(key);
		if (v instanceof Number) {
			return (Number) v;
		}
		if (v instanceof Boolean) {
			// true counts as 1 and false as 0.
			return (Boolean) v ? 1 : 0;
		}
		if (v instanceof Date) {
			return ((Date) v).getTime();
		}
		if (v instanceof String) {
			// The text is trimmed and tried first as a long, then as a double: " 42 " gives 42L,
			// "12.5" gives 12.5 and "abc" gives null.
			String s = ((String) v).trim();
			try {
				return Long.valueOf(s);
			} catch (NumberFormatException e) {
				try {
					return Double.valueOf(s);
				} catch (NumberFormatException e1) {
					return null;
				}
			}
		}
		return null;
	}

	public Boolean getBooleanValue(String key) {
		Object v = getObjectValue(key);
		if (v instanceof Boolean) {
			return (Boolean) v;
		}
		if (v instanceof Number) {
			// Any nonzero number is true, so 0.0 is false and 0.5 is true.
			return ((Number) v).doubleValue() != 0;
		}
		if (v instanceof String) {
			// Boolean.valueOf is true only for "true" in any letter case, so "1" or "yes" give
			// false.
			return Boolean.valueOf(((String) v).trim());
		}
		return null;
	}

	public AbstractCommonData getDataValue(String key) {
		Object v = getObjectValue(key);
		// Any other type gives null rather than a cast failure.
		return v instanceof AbstractCommonData ? (AbstractCommonData) v : null;
	}

	public List<AbstractCommonData> getArrayValue(String key) {
		Object v = getObjectValue(key);
		return v instanceof List ? (List<AbstractCommonData>) v : null;
	}

	public synchronized void remove(String key) {
		values.remove(key);
	}

	public synchronized int size() {
		return values.size();
	}

	public Set<String> keySet() {
		return values.keySet();
	}

	public Set<Map.Entry<String, CommonDataElement>> entrySet() {
		return values.entrySet();
	}

	@Override
	public String toString() {
		return DataConvertFactory.praseNormJson(this);
	}
}

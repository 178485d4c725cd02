/*
 * Turns a JSON object into nested maps: objects become PathMap, arrays become ArrayList, and
 * primitives become Long, Double, Boolean or String. Typed getters read values back and accept
 * either numbers or text. The same map also serves as request arguments and is written back out
 * with Gson through json.
 */
package com.bririvo.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数与 JSON 响应共用的 Map：对象转成 PathMap，数组转成 List
 */
public class PathMap extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;
	private static final Gson GSON = new Gson();

	public PathMap() {
		super();
	}

	public PathMap(String json) {
		super();
		JsonElement root = JsonParser.parseString(json);
		if (!root.isJsonObject()) {
			throw new IllegalArgumentException("not a JSON object: " + json);
		}
		// The cast holds because root was checked to be an object, and convert returns a PathMap
		// for objects.
		putAll((PathMap) convert(root));
	}

	private static Object convert(JsonElement e) {
		if (e == null || e.isJsonNull()) {
			return null;
		}
		if (e.isJsonObject()) {
			PathMap map = new PathMap();
			for (Map.Entry<String, JsonElement> en : ((JsonObject) e).entrySet()) {
				map.put(en.getKey(), convert(en.getValue()));
			}
			return map;
		}
		if (e.isJsonArray()) {
			List<Object> list = new ArrayList<Object>();
			for (JsonElement item : (JsonArray) e) {
				list.add(convert(item));
			}
			return list;
		}
		JsonPrimitive p = (JsonPrimitive) e;
		if (p.isBoolean()) {
			return p.getAsBoolean();
		}
		if (p.isNumber()) {
			String s = p.getAsString();
			try {
				// Whole numbers come back as Long, for example 42. A fraction, an exponent or a
				// value too big for long, such as 4.5 or 1e3, falls through to Double.
				return Long.valueOf(s);
			} catch (NumberFormatException ex) {
				return Double.valueOf(s);
			}
		}
		return p.getAsString();
	}

	private static String asString(Object v) {
		if (v == null) {
			return null;
		}
		// A whole Double prints without its decimal part, so 1000.0 gives "1000". NaN never equals
		// itself and keeps its toString.
		if (v instanceof Double && ((Double) v) == Math.rint((Double) v) && !((Double) v).isInfinite()) {
			return String.valueOf(((Double) v).longValue());
		}
		return v.toString();
	}

	public static PathMap one(String key, Object value) {
		PathMap map = new PathMap();
		map.put(key, value);
		return map;
	}

	public static <K, V> Map<K, V> hasMap() {
		return new HashMap<K, V>();
	}

	public String getString(String key) {
		return asString(get(key));
	}

	public String getString(String key, String def) {
		String v = getString(key);
		return v == null ? def : v;
	}

	public int getInt(String key) {
		Object v = get(key);
		if (v == null) {
			return 0;
		}
		if (v instanceof Number) {
			// Stored numbers are truncated by intValue, so 3.9 gives 3.
			return ((Number) v).intValue();
		}
		// Text is parsed, so " 12 " gives 12, while non-numeric text throws NumberFormatException.
		return Integer.parseInt(v.toString().trim());
	}

	@SuppressWarnings("unchecked")
	public PathMap getPathMap(String key) {
		Object v = get(key);
		if (v instanceof PathMap) {
			return (PathMap) v;
		}
		if (v instanceof Map) {
			PathMap map = new PathMap();
			// A plain Map is copied into a new PathMap, so changes to the result do not reach the
			// stored map.
			map.putAll((Map<String, Object>) v);
			return map;
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> getList(String key, Class<T> cls) {
		Object v = get(key);
		if (!(v instanceof List)) {
			return null;
		}
		List<T> list = new ArrayList<T>();
		for (Object item : (List<Object>) v) {
			if (cls == String.class) {
				list.add((T) asString(item));
			} else if (cls.isInstance(item)) {
				list.add((T) item);
			} else {
				// Any other item goes through a Gson tree round trip, so a nested PathMap becomes
				// a cls instance filled by matching field names.
				list.add(GSON.fromJson(GSON.toJsonTree(item), cls));
			}
		}
		return list;
	}

	public String json() {
		return GSON.toJson(this);
	}
}

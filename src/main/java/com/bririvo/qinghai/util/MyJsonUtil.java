/*
 * Wraps one shared static Gson instance to turn JSON text into objects and back. Most readers
 * first parse the text as a JsonObject and then take a single member from it, by default the one
 * named show_data, before mapping that member to a class or type. toJson is the only instance
 * method, and it still uses the static Gson.
 */
package com.bririvo.qinghai.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class MyJsonUtil {
	/**
	 * Member name read by getJsonStr(String), so the Type-based getModel and getArrayModel
	 * overloads only see the payload under show_data, e.g. {"show_data":[...]}.
	 */
	private static String divide = "show_data";
	private static Gson gson = new  Gson();
	
	public MyJsonUtil(){
		
	}
	public String toJson(Object obj){
		return gson.toJson(obj);
	}

	/**
	 * 
	 * @param json
	 *            数据
	 * @param cls
	 *            结构体
	 * @return 数据对象
	 */
	public static <T> T getModel(String json, Class<T> cls) {
		// Unlike the Type overload below, this maps the whole string, not its show_data member.
		return gson.fromJson(json, cls);
	}

	public static <T> T getModel(String data, Type type) {
		return gson.fromJson(getJsonStr(data), type);
	}

	public static <T> List<T> getArrayModel(String data, Type type) {
		return gson.fromJson(getJsonStr(data), type);
	}

	public static <T> List<T> getArrayModel(String data, Type type, String _alt) {
		return gson.fromJson(getJsonStr(data, _alt), type);
	}

	public static <T> List<T> getArrayModel(String datas) {
		
			// T is erased at run time, so this token stands for a plain List and Gson fills it
			// with its own default types such as maps, strings and doubles.
			return gson.fromJson(getJsonStr(datas), new TypeToken<List<T>>() {
			}.getType());
		
	}

	public static String getJson(Object obj) {
		return gson.toJson(obj);
	}

	/**
	 * 获取get值
	 * @param result
	 * @param str
	 * @return
	 */
	public static String getKey(String result, String str) {
		JsonObject obj = gson.fromJson(result, JsonObject.class);
		return obj.get(str).getAsString();
	}

	public static JsonElement getJsonStr(String json) {
		JsonObject obj = gson.fromJson(json, JsonObject.class);
			return obj.get(divide);
	}

	public static JsonElement getJsonStr(String json, String _alt) {
		JsonObject obj = gson.fromJson(json, JsonObject.class);
		return obj.get(_alt);
	}
	/**
	 * 获取结果Json中key的值
	 * @param data
	 * @param key
	 * @return
	 */
	public static JsonElement getValue(String data, String key) {
		JsonObject obj = gson.fromJson(data, JsonObject.class);
		return obj.get(key);
	}

	public static String getValue1(String data, String key) {
		JsonElement show_data = getJsonStr(data);
		// The show_data element must itself be a JSON object, and key is looked up inside it.
		JsonElement e = gson.fromJson(show_data, JsonObject.class).get(key);
		return e.getAsString();
	}
	public static JsonElement getValue2(String data, String key) {
		JsonElement show_data = getJsonStr(data);
		JsonElement e = gson.fromJson(show_data, JsonObject.class).get(key);
		return e;
	}

	public static String getStrin(String result, String string) {
		return null;
	}

  
}

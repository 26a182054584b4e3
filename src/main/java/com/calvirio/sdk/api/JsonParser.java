/*
 * Wraps one Gson instance that reads and writes JSON. The instance is built once in the
 * constructor and then reused by every method.
 */
package com.calvirio.sdk.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import org.json.JSONException;

public class JsonParser {

	private String TAG = JsonParser.class.getSimpleName();
	private GsonBuilder gsonb = new GsonBuilder();
	private Gson gson ;
	
	
	public JsonParser() {
		// Only fields marked with @Expose are serialized or deserialized; fields without it are
		// skipped in both directions.
		gsonb.excludeFieldsWithoutExposeAnnotation();
		gson = gsonb.create();
	}
	
	/**
	 * @param fooType eg: fooType = new TypeToken<T>(){}.getType();
	 */
	public <T> T parseObjecta(String  jsonData, Type fooType) throws JsonSyntaxException{
		// The raw JSON is written to the log at error level before it is parsed.
		Log.e(TAG,jsonData); 
		return gson.fromJson(jsonData, fooType);
	}
	
	public String parseToObjecta(Object jsonData, Type fooType) throws JsonSyntaxException{
		// The explicit type lets Gson serialize generic collections with their declared element
		// type.
		return gson.toJson(jsonData, fooType);
	}
	
	public String toJson(Object object) throws JSONException {
		return gson.toJson(object);
	}
	

}

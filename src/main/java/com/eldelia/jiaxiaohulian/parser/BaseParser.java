/*
 * Parses JSON text into a JsonObject once in the constructor; parse() hands that object to the
 * subclass hook to build the typed response.
 */
package com.eldelia.jiaxiaohulian.parser;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.eldelia.jiaxiaohulian.model.JsonResponse;

public abstract class BaseParser<T extends JsonResponse> {
	protected Gson mGson=new Gson();

	private JsonObject mJson;

	public BaseParser(String json) {
		Log.v("response:", String.valueOf(json));
		if (json != null) {
			JsonElement element = new JsonParser().parse(json);
			mJson = element.getAsJsonObject();
		}
	}

	protected abstract T parse(JsonObject json);

	/**
	 * Null input text leaves mJson null, so this returns null.
	 */
	public T parse() {
		if (mJson == null)
			return null;
		return parse(mJson);
	}


}

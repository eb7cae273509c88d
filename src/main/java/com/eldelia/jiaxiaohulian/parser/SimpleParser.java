/*
 * Concrete parser whose hook has Gson bind the whole object to a plain JsonResponse, with no
 * custom mapping.
 */
package com.eldelia.jiaxiaohulian.parser;

import com.google.gson.JsonObject;
import com.eldelia.jiaxiaohulian.model.JsonResponse;

public class SimpleParser extends BaseParser<JsonResponse> {

	public SimpleParser(String json) {
		super(json);
	}

	@Override
	protected JsonResponse parse(JsonObject json) {
		return mGson.fromJson(json, JsonResponse.class);
	}
}

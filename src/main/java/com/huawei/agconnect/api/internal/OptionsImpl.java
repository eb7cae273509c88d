/*
 * Wraps the options built from a Context so callers can override single string keys in memory and
 * look up channel template parameters. getString checks the override map first and otherwise reads
 * the built options, and setOption writes only to the override map. Channel parameters are parsed
 * once in the constructor from the "/channel/params" option, a JSON array, and are not read again.
 */
package com.huawei.agconnect.api.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.agconnect.AGConnectOptions;
import com.huawei.agconnect.AGConnectOptionsBuilder;
import com.huawei.agconnect.api.component.Options;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OptionsImpl implements Options {
    private final AGConnectOptions options;

    /**
     * Per-instance overrides. Putting a null value behaves like no override, because getString
     * then falls back to the built options.
     */
    private final Map<String, String> overrides;

    private final Map<String, String> channelParams;

    OptionsImpl(Context context) {
        this.options = new AGConnectOptionsBuilder().build(context);
        this.overrides = new HashMap<>();
        // Must come after options is assigned, because loadChannelParams reads from it.
        this.channelParams = loadChannelParams();
    }

    private Map<String, String> loadChannelParams() {
        Map<String, String> channelParams = new HashMap<>();
        try {
            // An absent option gives an empty string, which fails to parse, so the catch leaves
            // the map empty.
            String channelParamsJson = options.getString("/channel/params", "");
            JSONArray jsonArray = new JSONArray(channelParamsJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    String key = jsonObject.optString("templateParamId");
                    String value = jsonObject.optString("value");
                    // Elements that are not objects, or that have an empty id or value, are
                    // skipped. A repeated templateParamId keeps the value of the last one.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        channelParams.put(key, value);
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("OptionsImpl", "channel params json format fail");
        }
        return channelParams;
    }

    @Override
    public String getParamValueById(String param) {
        // Returns null for an id that was not in the parsed array.
        return channelParams.get(param);
    }

    @Override
    public String getString(String key) {
        String value = overrides.get(key);
        if (value != null) {
            return value;
        } else {
            return options.getString(key);
        }
    }

    @Override
    public void setOption(String key, String value) {
        overrides.put(key, value);
    }
}

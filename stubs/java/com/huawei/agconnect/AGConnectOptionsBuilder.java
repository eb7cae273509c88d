// Stand-in for the AGConnect options builder (outside code, not served). Reads assets/agconnect-services.json;
// a path such as "client/app_id" walks its objects. A system property "agconnect.<path>" (for example
// -Dagconnect.agcgw/url=http://127.0.0.1:8080) takes the place of the file's value.
package com.huawei.agconnect;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AGConnectOptionsBuilder {
    public static final String CONFIG_FILE = "agconnect-services.json";

    public AGConnectOptions build(Context context) {
        JSONObject config = new JSONObject();
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            config = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            android.util.Log.e("AGConnectOptions", "cannot read " + CONFIG_FILE + ": " + e.getMessage());
        }
        return new FileOptions(config);
    }

    private static final class FileOptions implements AGConnectOptions {
        private final JSONObject config;

        FileOptions(JSONObject config) {
            this.config = config;
        }

        @Override
        public String getString(String path) {
            return getString(path, null);
        }

        @Override
        public String getString(String path, String defaultValue) {
            String key = path.startsWith("/") ? path.substring(1) : path;
            String setting = System.getProperty("agconnect." + key);
            if (setting != null) {
                return setting;
            }
            Object node = config;
            for (String part : key.split("/")) {
                if (!(node instanceof JSONObject) || !((JSONObject) node).has(part)) {
                    return defaultValue;
                }
                node = ((JSONObject) node).opt(part);
            }
            return node == null || node == JSONObject.NULL ? defaultValue : node.toString();
        }

        @Override
        public AGCRoutePolicy getRoutePolicy() {
            return AGCRoutePolicy.fromRouteName(getString("region", ""));
        }
    }
}

// Stand-in for the AGConnect data store (outside code, not served): values kept in SharedPreferences files,
// sealed by the given crypto class; objects other than strings and primitives are stored as their JSON.
package com.huawei.agconnect.datastore.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.common.api.Logger;
import com.huawei.agconnect.datastore.annotation.Crypto;
import com.huawei.agconnect.https.adapter.JSONDecodeUtil;
import com.huawei.agconnect.https.adapter.JSONEncodeUtil;

import java.util.HashMap;
import java.util.Map;

public class SharedPrefUtil {
    private static final SharedPrefUtil INSTANCE = new SharedPrefUtil();

    private final Map<Class<?>, Crypto> cryptos = new HashMap<>();

    public static SharedPrefUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences(String file) {
        return AGConnectInstance.getInstance().getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    private synchronized Crypto crypto(Class<?> cryptoClass) {
        Crypto crypto = cryptos.get(cryptoClass);
        if (crypto == null) {
            try {
                crypto = (Crypto) cryptoClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(cryptoClass + " is not a crypto", e);
            }
            cryptos.put(cryptoClass, crypto);
        }
        return crypto;
    }

    public Object get(String file, String key, Class<?> type, Object defaultValue, Class<?> cryptoClass) {
        String sealed = preferences(file).getString(key, null);
        if (sealed == null) {
            return defaultValue;
        }
        String plain = crypto(cryptoClass).decrypt(sealed);
        if (plain == null) {
            return defaultValue;
        }
        try {
            if (type == String.class) {
                return plain;
            } else if (type == Long.class || type == long.class) {
                return Long.valueOf(plain);
            } else if (type == Integer.class || type == int.class) {
                return Integer.valueOf(plain);
            } else if (type == Boolean.class || type == boolean.class) {
                return Boolean.valueOf(plain);
            }
            return JSONDecodeUtil.getObject(plain, type);
        } catch (Exception e) {
            Logger.e("SharedPrefUtil", "cannot read " + key + ": " + e.getMessage());
            return defaultValue;
        }
    }

    public void put(String file, String key, Class<?> type, Object value, Class<?> cryptoClass) {
        if (value == null) {
            remove(file, key);
            return;
        }
        String plain;
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            plain = String.valueOf(value);
        } else {
            try {
                plain = new JSONEncodeUtil(true, true).toJson(value);
            } catch (org.json.JSONException e) {
                Logger.e("SharedPrefUtil", "cannot write " + key + ": " + e.getMessage());
                return;
            }
        }
        preferences(file).edit().putString(key, crypto(cryptoClass).encrypt(plain)).commit();
    }

    public void remove(String file, String key) {
        preferences(file).edit().remove(key).commit();
    }
}

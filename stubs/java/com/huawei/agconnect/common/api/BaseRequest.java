// Stand-in for the AGConnect annotated request base (outside code, not served): a request's @Field fields make
// its JSON body, its @Header fields its headers, and its @Url field names the endpoint, whose path is sent to the
// config's server address (AgcGateway).
package com.huawei.agconnect.common.api;

import com.huawei.agconnect.exception.AGCException;
import com.huawei.agconnect.https.adapter.JSONEncodeUtil;
import com.huawei.agconnect.https.annotation.Header;
import com.huawei.agconnect.https.annotation.Url;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class BaseRequest {
    private String sdkServiceName;

    private String sdkVersion;

    public void setSdkServiceName(String sdkServiceName) {
        this.sdkServiceName = sdkServiceName;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /** The JSON body: the @Field fields that are set. */
    public String toBody() throws JSONException {
        return new JSONEncodeUtil(true, true).toJson(this);
    }

    /** The headers: the SDK's name and version, then the @Header fields that are set. */
    public Map<String, String> toHeaders() throws IllegalAccessException {
        Map<String, String> headers = new HashMap<>();
        headers.put("sdkServiceName", sdkServiceName);
        headers.put("sdkVersion", sdkVersion);
        for (java.lang.reflect.Field field : getClass().getDeclaredFields()) {
            Header header = field.getAnnotation(Header.class);
            if (header != null) {
                field.setAccessible(true);
                Object value = field.get(this);
                if (value != null) {
                    headers.put(header.value(), String.valueOf(value));
                }
            }
        }
        return headers;
    }

    /** The path and query of the @Url field. */
    public String toPath() throws IllegalAccessException {
        for (java.lang.reflect.Field field : getClass().getDeclaredFields()) {
            if (field.getAnnotation(Url.class) != null) {
                field.setAccessible(true);
                URI uri = URI.create(String.valueOf(field.get(this)));
                return uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
            }
        }
        throw new IllegalAccessException(getClass().getName() + " has no @Url field");
    }

    /** Posts the request in the background; the task gives the reply's JSON or fails with its HTTP code. */
    public Task<JSONObject> send() {
        return Tasks.callInBackground(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                AgcGateway.Reply reply = AgcGateway.post(toPath(), toBody(), toHeaders());
                if (reply.code != 200) {
                    throw new AGCException("request failed: " + reply.body, reply.code);
                }
                return new JSONObject(reply.body);
            }
        });
    }
}

// Stand-in for the in-app messaging server client (outside code, not served): posts the fetch to
// "/agc/apigw/appmessaging/v1/messages" at the config's server address; HTTP 429 is a throttled fetch (code 2).
package com.huawei.agconnect.appmessaging.internal.server;

import com.huawei.agconnect.appmessaging.AGCAppMessagingException;
import com.huawei.agconnect.common.api.AgcGateway;
import com.huawei.agconnect.https.adapter.JSONDecodeUtil;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public final class AppMessagingBackend {
    public static final String PATH = "/agc/apigw/appmessaging/v1/messages";

    private AppMessagingBackend() {
    }

    public static Task<AppMessagingResponse> sendMessageRequest(final String tag, final int testFlag,
            final List<Map<String, Long>> readRecords) {
        return Tasks.callInBackground(new Callable<AppMessagingResponse>() {
            @Override
            public AppMessagingResponse call() throws Exception {
                JSONObject body = new JSONObject();
                body.put("tag", tag == null ? JSONObject.NULL : tag);
                body.put("testFlag", testFlag);
                JSONArray records = new JSONArray();
                for (Map<String, Long> record : readRecords) {
                    records.put(new JSONObject(record));
                }
                body.put("readRecords", records);
                AgcGateway.Reply reply = AgcGateway.post(PATH, body.toString(), null);
                if (reply.code == 429) {
                    throw new AGCAppMessagingException("fetch throttled", 2);
                }
                if (reply.code != 200) {
                    throw new AGCAppMessagingException("fetch failed with HTTP " + reply.code, 1);
                }
                return JSONDecodeUtil.getObject(reply.body, AppMessagingResponse.class);
            }
        });
    }
}

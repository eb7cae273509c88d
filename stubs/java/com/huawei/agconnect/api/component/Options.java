// Stand-in for the AGConnect options component interface (outside code, not served).
package com.huawei.agconnect.api.component;

public interface Options {
    String getParamValueById(String param);

    String getString(String key);

    void setOption(String key, String value);
}

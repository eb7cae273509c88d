// Stand-in for the Cloud DB SDK (outside code, not served): a long text value (the Text field type).
package com.huawei.agconnect.cloud.database;

public class Text {
    private final String value;

    public Text(String value) {
        this.value = value;
    }

    public String get() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}

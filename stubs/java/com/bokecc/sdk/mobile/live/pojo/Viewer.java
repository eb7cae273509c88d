// Stand-in for the CC live SDK's Viewer (vendor SDK, not served): who logged in to the room.
package com.bokecc.sdk.mobile.live.pojo;

public class Viewer {

    private final String id;
    private final String name;

    public Viewer(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

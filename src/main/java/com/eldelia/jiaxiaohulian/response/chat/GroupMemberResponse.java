/*
 * Read-only reply holder: a result code and a list of members with id, name and avatar strings.
 * There are no setters, so the values can only be set directly on the fields.
 */
package com.eldelia.jiaxiaohulian.response.chat;

import java.util.List;

/** The members of a chat group, as the member chooser lists them. */
public class GroupMemberResponse {
    private String resultCode;
    private List<Data> data;

    public String getResultCode() {
        return resultCode;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String id;
        private String name;
        private String avatar;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}

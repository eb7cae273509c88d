// Stand-in for the Polyv live SDK's PLVLoginVO (com.plv.livescenes, vendor repository only): a streamer's login.
package com.plv.livescenes.feature.login.model;

public class PLVLoginVO {

    private final String channelId;
    private final String accountId;
    private final String nickname;
    private final String teacherAvatar;
    private final String teacherActor;
    private final String role;
    private final String colinMicType;

    public PLVLoginVO(String channelId, String accountId, String nickname, String teacherAvatar, String teacherActor,
                      String role, String colinMicType) {
        this.channelId = channelId;
        this.accountId = accountId;
        this.nickname = nickname;
        this.teacherAvatar = teacherAvatar;
        this.teacherActor = teacherActor;
        this.role = role;
        this.colinMicType = colinMicType;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTeacherAvatar() {
        return teacherAvatar;
    }

    public String getTeacherActor() {
        return teacherActor;
    }

    public String getRole() {
        return role;
    }

    public String getColinMicType() {
        return colinMicType;
    }
}

/*
 * Holds a reply's code, msg, total and optType strings, plus a list of entries, each with phone,
 * name, icon, uid, studentName and identityId strings.
 */
package com.eldelia.jiaxiaohulian.fragment.main.addgrouplist.model;

import java.util.List;

public class OneClassStuList {

    public String code;
    public String msg;
    public String total;
    public String optType;

    public List<Content> data;

    public class Content {
        public String phone;
        public String name;
        public String icon;
        public String uid;
        public String studentName;
        public String identityId;
    }
}

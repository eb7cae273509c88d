/*
 * Holds a code string and a list of entries, each pairing a name with a classInfo_id.
 */
package com.eldelia.jiaxiaohulian.fragment.main.addgrouplist.model;

import java.util.List;

public class GroupListMoel {

    public String code;
    public List<Content> data;

    public class Content {

        public String name;
        public String classInfo_id;
    }
}

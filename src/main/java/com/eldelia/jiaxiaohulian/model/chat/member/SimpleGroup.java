package com.eldelia.jiaxiaohulian.model.chat.member;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** The footer of the member grid: the group's name and member count (item type 3 of GroupMemberAdapter). */
public class SimpleGroup implements MultiItemEntity {
    private String name;
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getItemType() {
        return 3;
    }
}

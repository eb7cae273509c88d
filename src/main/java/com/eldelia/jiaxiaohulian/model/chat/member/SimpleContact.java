/*
 * A grid row with id, name and avatar strings that tells the multi-type adapter its kind through
 * getItemType.
 */
package com.eldelia.jiaxiaohulian.model.chat.member;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A member of a group in the member grid (item type 1 of GroupMemberAdapter). */
public class SimpleContact implements MultiItemEntity {
    private String id;
    private String name;
    private String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public int getItemType() {
        // A fixed 1 for every member; the adapter picks this row's layout by that number, so it
        // must stay different from the 3 that SimpleGroup returns.
        return 1;
    }
}

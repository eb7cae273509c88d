/*
 * A list entry that pairs an action code with an image resource id, for use in a multi-type
 * adapter.
 */
package com.eldelia.jiaxiaohulian.model.chat.member;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ActionButton implements MultiItemEntity {
    private int action;
    private int imageRes;

    public ActionButton(int action, int imageRes) {
        this.action = action;
        this.imageRes = imageRes;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }


    /**
     * Returns the fixed type 2 for every instance, whatever its action, so all buttons map to the
     * same item type in the adapter.
     */
    @Override
    public int getItemType() {
        return 2;
    }
}

/*
 * A multi-type recycler adapter for a group's member screen. DataBuilder assembles the item list:
 * every contact, then an add button and a minus button, then one group footer whose count equals
 * the number of contacts. convert picks the bind path from each item's type code and casts the
 * item to the matching class. Only the footer registers child click listeners, for the group name
 * and the quit button.
 */
package com.eldelia.jiaxiaohulian.adapter.chat;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.model.chat.member.ActionButton;
import com.eldelia.jiaxiaohulian.model.chat.member.SimpleContact;
import com.eldelia.jiaxiaohulian.model.chat.member.SimpleGroup;
import com.eldelia.jiaxiaohulian.transformation.CircleTransformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GroupMemberAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private final Context mContext;
    private final CircleTransformation mTransformation;
    /**
     * convert casts by these codes, so an item reporting TYPE_CONTACT must be a SimpleContact,
     * TYPE_BOTTOM a SimpleGroup and TYPE_BUTTON an ActionButton, or the cast throws.
     */
    public static final int TYPE_CONTACT = 1;
    public static final int TYPE_BOTTOM = 3;
    public static final int TYPE_BUTTON = 2;

    public GroupMemberAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        this.mContext = context;
        // Each type code must be registered with a layout here before the base adapter can create
        // views for items of that type.
        addItemType(TYPE_CONTACT, R.layout.item_group_member);
        addItemType(TYPE_BOTTOM, R.layout.item_group_bottom);
        addItemType(TYPE_BUTTON, R.layout.item_group_button);
        mTransformation = new CircleTransformation();
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item.getItemType() == TYPE_CONTACT) {
            SimpleContact contact = (SimpleContact) item;
            ImageView iv = helper.getView(R.id.iv_avatar);
            helper.setText(R.id.tv_name, contact.getName());
            Glide.with(mContext).load(contact.getAvatar()).
                    placeholder(R.mipmap.ic_common_default_avatar).transform(mTransformation).into(iv);
        } else if (item.getItemType() == TYPE_BOTTOM) {
            SimpleGroup group = (SimpleGroup) item;
            helper.setText(R.id.tv_group_name, group.getName());
            // The count shown is whatever the footer carries. DataBuilder sets it to the contact
            // count, so 3 contacts show "全部群成员(3)".
            helper.setText(R.id.tv_count, String.format(Locale.CHINA, "全部群成员(%d)", group.getCount()));
            // These child clicks reach the listener set through the base adapter's
            // item-child-click mechanism, not the row click.
            helper.addOnClickListener(R.id.tv_group_name).addOnClickListener(R.id.bt_quit);

        } else if (item.getItemType() == TYPE_BUTTON) {
            ActionButton ab = (ActionButton) item;
            // Buttons differ only by image, which comes from the ActionButton.
            helper.setImageResource(R.id.iv_action, ab.getImageRes());

        }
    }

    /**
     * Collects an optional group and contact list and turns them into the ordered item list the
     * adapter expects. Either one may be left unset.
     */
    public static class DataBuilder {
        private List<SimpleContact> contactList;
        private SimpleGroup group;

        public DataBuilder setGroup(SimpleGroup group) {
            this.group = group;
            return this;
        }

        public DataBuilder setContactList(List<SimpleContact> contactList) {
            this.contactList = contactList;
            return this;
        }

        public List<MultiItemEntity> build() {
            List<MultiItemEntity> data = new ArrayList<>();
            // Counts contacts only, never the buttons or footer. With a null contact list the
            // count stays 0.
            int count = 0;
            if (contactList != null) {
                count = contactList.size();
                data.addAll(contactList);
            }
            //加号
            data.add(new ActionButton(1, R.mipmap.ic_chat_group_add));
            //减号
            data.add(new ActionButton(2, R.mipmap.ic_chat_group_minus));
            //底部
            if (group == null) {
                // With no group set, a fallback group named "未命名" is created and stored, so later
                // builds reuse it.
                group = new SimpleGroup();
                group.setName("未命名");
            }
            // This mutates the group object passed to setGroup, overwriting any count it carried.
            // Example: 3 contacts give 6 items (3 contacts, add, minus, footer) and a footer count
            // of 3.
            group.setCount(count);
            data.add(group);
            return data;
        }
    }
}

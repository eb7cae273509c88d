/*
 * A list adapter for group rows built on ArrayListAdapter with one layout. The base class asks
 * createViewHolder for a holder per new row view and then calls bindViewHolder with the position
 * to fill in the name and avatar.
 */
package com.eldelia.jiaxiaohulian.adapter.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenvitia.base.adapter.ArrayListAdapter;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.model.chat.Group;

public class GroupAdapter extends ArrayListAdapter<Group> {

    public GroupAdapter(Context context) {
        super(context, R.layout.item_chat_group);
    }

    @Override
    public void bindViewHolder(int pos, Object vh) {
        // The base class decides the item at this position. The holder passed in is the object
        // returned from createViewHolder for this row's view.
        Group item = getItem(pos);
        ViewHolder holder = (ViewHolder) vh;
        holder.tvName.setText(item.getName());
        // The avatar is loaded with a default placeholder and no transformation, unlike the
        // circular avatars in the contact lists.
        Glide.with(getContext()).load(item.getAvatar()).
                placeholder(R.mipmap.ic_common_default_avatar).into(holder.ivAvatar);
    }

    @Override
    public Object createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    static class ViewHolder {
        ImageView ivAvatar;
        TextView tvName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

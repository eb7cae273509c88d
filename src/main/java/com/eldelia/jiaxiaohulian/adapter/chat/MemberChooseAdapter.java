/*
 * A list adapter for choosing group members, reusing the contact entry row layout. The base
 * ArrayListAdapter creates a ContactViewHolder per new row and calls bindViewHolder, which shows
 * the name and avatar and sets the check icon by membership in a selection list. toggleItem flips
 * one member in that list and refreshes. setData replaces the rows and always empties the
 * selection.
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
import com.eldelia.jiaxiaohulian.response.chat.GroupMemberResponse;

import java.util.ArrayList;
import java.util.List;

public class MemberChooseAdapter extends ArrayListAdapter<GroupMemberResponse.Data> {
    /**
     * Package-private and handed out directly by getSelectedContact, so callers see and can change
     * the live selection. Membership uses GroupMemberResponse.Data.equals.
     */
    List<GroupMemberResponse.Data> mSelectedContact = new ArrayList<>();

    public MemberChooseAdapter(Context context) {
        super(context, R.layout.item_chat_contact_entry);
    }

    @Override
    public void bindViewHolder(int pos, Object vh) {

        bindContact(getItem(pos), (ContactViewHolder) vh);
    }


    @Override
    public Object createViewHolder(View convertView) {
        return new ContactViewHolder(convertView);
    }


    @Override
    public void setData(List<GroupMemberResponse.Data> data) {
        // Members picked from the previous data are always dropped when the rows are replaced.
        super.setData(data);
        mSelectedContact.clear();
    }

    private void bindContact(GroupMemberResponse.Data item, ContactViewHolder holder) {
        // Only tvName2, the avatar and the check icon are set. tvName and tvSubject from the
        // shared layout are left untouched.
        holder.tvName2.setText(item.getName());
        Glide.with(getContext()).load(item.getAvatar()).
                placeholder(R.mipmap.ic_common_default_avatar).into(holder.ivAvatar);
        if (mSelectedContact.contains(item)) {
            holder.ivCheck.setImageResource(R.mipmap.ic_chat_checked);
        } else {
            holder.ivCheck.setImageResource(R.mipmap.ic_chat_uncheck);
        }
    }

    public void toggleItem(int position){
        // The position comes from the base class's data, so it must be a valid row index there.
        // Tapping a selected member removes it, and tapping an unselected one adds it.
        GroupMemberResponse.Data item=getItem(position);
        if(mSelectedContact.contains(item)){
            mSelectedContact.remove(item);
        }else{
            mSelectedContact.add(item);
        }
        notifyDataSetChanged();

    }
    public List<GroupMemberResponse.Data> getSelectedContact() {
        return mSelectedContact;
    }

    static class ContactViewHolder {
        ImageView ivAvatar;
        TextView tvName;
        TextView tvName2;
        TextView tvSubject;
        ImageView ivCheck;

        ContactViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}

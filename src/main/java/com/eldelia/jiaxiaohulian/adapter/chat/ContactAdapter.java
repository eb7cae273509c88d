/*
 * Shows a contact list grouped under first-character headers in a BaseAdapter, and narrows it by a
 * name search. setData and filter both pass a list through sort, which rebuilds mSortData as a
 * flat mix of String headers and Contact entries. getCount, getItem and getView all read that flat
 * list, and getView picks a header or contact row by the item's runtime type. The isTeacher flag,
 * fixed at construction, chooses what the second text line of a contact row shows.
 */
package com.eldelia.jiaxiaohulian.adapter.chat;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.model.chat.Contact;
import com.eldelia.jiaxiaohulian.transformation.CircleTransformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ContactAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final Context mContext;
    /**
     * One circle transformation instance is shared by every avatar load.
     */
    private final CircleTransformation mTrans;
    private final boolean isTeacher;
    /**
     * Flat display list: each String header is followed by the Contacts sharing that first char,
     * and sort rebuilds it from scratch.
     */
    private final List<Object> mSortData = new ArrayList<>();
    /**
     * The full unfiltered list as last passed to setData; filter searches it, and a blank query
     * re-sorts it.
     */
    private List<Contact> mData;

    public ContactAdapter(Context context, boolean isTeacher) {
        this.isTeacher = isTeacher;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mTrans = new CircleTransformation();
    }

    public List<Contact> getData() {
        return mData;
    }

    public void setData(List<Contact> data) {
        mData = data;
        // sort reorders the caller's list in place, so the list passed here and returned by
        // getData ends up in first-char order.
        sort(data);
        notifyDataSetChanged();
    }

    /**
     * Collections.sort is stable, so contacts sharing a first char keep their incoming order.
     * Example: first chars B, A, B become A, B, B, and mSortData becomes ["A", a1, "B", b1, b2],
     * which is five rows.
     */
    private void sort(List<Contact> data) {
        // Clearing first means null or empty input leaves zero rows.
        mSortData.clear();
        if (data == null || data.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        Collections.sort(data, new Comparator<Contact>() {
            @Override
            public int compare(Contact o1, Contact o2) {
                return o1.getFirstChar().compareTo(o2.getFirstChar());
            }
        });

        String firstChar = "";
        for (Contact contact : data) {
            Log.i("ContactAdapter", "name:" + contact.getName() + " first char" + contact.getFirstChar());
            // A header is added whenever the first char differs from the previous contact's;
            // because the sort keeps equal chars adjacent, each char gets a single header.
            if (!firstChar.equals(contact.getFirstChar())) {
                firstChar = contact.getFirstChar();
                mSortData.add(firstChar);
            }
            mSortData.add(contact);
        }
    }

    @Override
    public int getCount() {
        return mSortData == null ? 0 : mSortData.size();
    }

    @Override
    public Object getItem(int i) {
        return mSortData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * A recycled view is reused only when its id matches the item's kind: tv_tag for a header,
     * rl_contact for a contact. Otherwise a new row is inflated, so a holder of the wrong type is
     * never cast from getTag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        if (convertView == null) {
            if (item instanceof String) {
                //Tag
                convertView = mInflater.inflate(R.layout.item_chat_contact_tag, parent, false);
                TagViewHolder viewHolder = new TagViewHolder(convertView);
                convertView.setTag(viewHolder);
                bindTag((String) item, viewHolder);
            } else if (item instanceof Contact) {
                //Contact
                convertView = mInflater.inflate(R.layout.item_chat_contact_entry, parent, false);
                ContactViewHolder viewHolder = new ContactViewHolder(convertView);
                convertView.setTag(viewHolder);
                bindContact((Contact) item, viewHolder);
            }
        } else {
            if (item instanceof String && convertView.getId() == R.id.tv_tag) {
                bindTag((String) item, (TagViewHolder) convertView.getTag());
            } else if (item instanceof Contact && convertView.getId() == R.id.rl_contact) {
                bindContact((Contact) item, (ContactViewHolder) convertView.getTag());
            } else {
                if (item instanceof String) {
                    //Tag
                    convertView = mInflater.inflate(R.layout.item_chat_contact_tag, parent, false);
                    TagViewHolder viewHolder = new TagViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    bindTag((String) item, viewHolder);
                } else if (item instanceof Contact) {
                    //Contact
                    convertView = mInflater.inflate(R.layout.item_chat_contact_entry, parent, false);
                    ContactViewHolder viewHolder = new ContactViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    bindContact((Contact) item, viewHolder);
                }
            }
        }
        return convertView;
    }

    /**
     * Teachers see the contact's subject after a "科目:" prefix, and others see the student name in
     * that same view. The avatar is loaded as a circle, with the default avatar shown until it
     * arrives.
     */
    private void bindContact(Contact item, ContactViewHolder viewHolder) {
        if (isTeacher) {
            viewHolder.tvName.setText(item.getName());
            viewHolder.tvSubject.setText(String.format(Locale.CHINA, "科目:%s", item.getSubject()));
        } else {
            viewHolder.tvName.setText(item.getName());
            viewHolder.tvSubject.setText(item.getStudentName());
        }
        String avatarUrl = item.getAvatar();
        Glide.with(mContext).load(item.getAvatar())
                .placeholder(R.mipmap.ic_common_default_avatar)
                .transform(mTrans)
                .into(viewHolder.ivAvatar);
    }

    private void bindTag(String item, TagViewHolder viewHolder) {
        viewHolder.tvTag.setText(item);
    }

    /**
     * An empty data set clears the rows, and a null or whitespace-only query shows all of mData
     * again. Otherwise only contacts whose name contains the query as a case-sensitive substring
     * are kept, and null names are skipped. Example: query "an" keeps "Dan" but not "Anna".
     */
    public void filter(CharSequence charSequence) {
        if (mData == null || mData.size() == 0) {
            sort(null);
            notifyDataSetChanged();
            return;
        }
        if (charSequence == null || charSequence.toString().trim().length() == 0) {
            //reset
            sort(mData);
            notifyDataSetChanged();
            return;
        }
        // The matches go into a new list, so mData keeps every contact for later queries.
        List<Contact> data = new ArrayList<>();
        for (Contact contact : mData) {
            if (contact.getName() == null) continue;
            if (contact.getName().contains(charSequence)) {
                data.add(contact);
            }
        }
        sort(data);
        notifyDataSetChanged();
    }


    /**
     * Holder for a contact row; ButterKnife.bind fills its fields from the row view when it is
     * built.
     */
    static class ContactViewHolder {
        ImageView ivAvatar;
        TextView tvName;
        TextView tvName2;
        TextView tvSubject;

        ContactViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for a header row, which carries only the tag text.
     */
    static class TagViewHolder {
        TextView tvTag;

        TagViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Shows contacts grouped under first-character headers and lets the user select several of them.
 * setData and filter feed a list to sort, which rebuilds mSortData as a flat mix of String headers
 * and Contact entries; getCount, getItem, getView and toggleItem all index into that list. The
 * selection lives in mSelectedContact, apart from the display list, so filtering leaves it
 * unchanged, and bindContact reads it to draw each row's check mark. Each change to the selection
 * or the rows ends in notifyDataSetChanged, so the visible rows redraw.
 */
package com.eldelia.jiaxiaohulian.adapter.chat;

import android.content.Context;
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

public class ContactChooseAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final Context mContext;
    private final CircleTransformation mTrans;
    private final boolean isTeacher;
    private final List<Object> mSortData = new ArrayList<>();
    /**
     * The chosen contacts. getSelectedContact returns this same list, so any change a caller makes
     * to it changes the selection.
     */
    private final List<Contact> mSelectedContact = new ArrayList<>();
    /**
     * The full list from setData; filter and checkAll work from it, not from the filtered rows.
     */
    private List<Contact> mData;

    public ContactChooseAdapter(Context context, boolean isTeacher) {
        this.isTeacher = isTeacher;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mTrans = new CircleTransformation();
    }

    public List<Contact> getData() {
        return mData;
    }

    public List<Contact> getSelectedContact() {
        return mSelectedContact;
    }

    public void setData(List<Contact> data) {
        // A new data set starts with nothing selected.
        mSelectedContact.clear();
        mData = data;
        sort(data);
        notifyDataSetChanged();
    }

    /**
     * The sort is stable and works on the given list in place. Example: first chars C, A, C become
     * A, C, C, and mSortData becomes ["A", a1, "C", c1, c2].
     */
    private void sort(List<Contact> data) {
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

        // Starting from null means the first contact always opens a header, since equals(null) is
        // false.
        String firstChar = null;
        for (Contact contact : data) {
            if (!contact.getFirstChar().equals(firstChar)) {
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
     * rl_contact for a contact. Otherwise a fresh row is inflated, so getTag is never cast to the
     * wrong holder type.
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
     * Teachers see a "科目:" subject line and others see the student name. The check image is chosen
     * by whether the selection list contains this contact according to equals, so rows redraw
     * correctly after any selection change.
     */
    private void bindContact(Contact item, ContactViewHolder viewHolder) {
        if (isTeacher) {
            viewHolder.tvName.setText(item.getName());
            viewHolder.tvSubject.setText(String.format(Locale.CHINA, "科目:%s", item.getSubject()));
        } else {
            viewHolder.tvName.setText(item.getName());
            viewHolder.tvSubject.setText(item.getStudentName());
        }
        Glide.with(mContext).load(item.getAvatar())
                .placeholder(R.mipmap.ic_common_default_avatar)
                .transform(mTrans)
                .into(viewHolder.ivAvatar);

        if (mSelectedContact.contains(item)) {
            viewHolder.ivCheck.setImageResource(R.mipmap.ic_chat_checked);
        } else {
            viewHolder.ivCheck.setImageResource(R.mipmap.ic_chat_uncheck);
        }
    }

    /**
     * pos counts header rows too, as in getItem. A header position changes nothing and triggers no
     * redraw. Example: with rows ["A", a1, "B", b1], pos 3 toggles b1 in or out.
     */
    public void toggleItem(int pos){
        Object item = mSortData.get(pos);
        if (item instanceof Contact){
            if(mSelectedContact.contains(item)){
                mSelectedContact.remove(item);
            }else{
                mSelectedContact.add((Contact) item);
            }
            notifyDataSetChanged();
        }
    }


    /**
     * Replaces the selection with the entries of olds; the elements are copied into
     * mSelectedContact, and the olds list itself is not kept.
     */
    public void setSelectedContacts(List<Contact> olds) {
        mSelectedContact.clear();
        mSelectedContact.addAll(olds);
        notifyDataSetChanged();
    }

    private void bindTag(String item, TagViewHolder viewHolder) {
        viewHolder.tvTag.setText(item);
    }

    /**
     * An empty data set clears the rows, and a null or blank query shows all of mData again.
     * Otherwise only names containing the query as a case-sensitive substring are kept, and null
     * names are skipped; the selection is left as it is.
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
     * Works as a select-all toggle decided by count alone. If the selection size differs from the
     * size of mData, everything in mData is selected; otherwise the selection is cleared. Example:
     * 3 contacts with 1 selected become 3 selected, and a second call clears all of them. Because
     * it works from mData, filtered-out contacts are included.
     */
    public void checkAll() {
        if (mData == null || mData.size() == 0) {
            return;
        }
        if(mSelectedContact.size() != mData.size()){
            mSelectedContact.clear();
            mSelectedContact.addAll(mData);
        }else{
            mSelectedContact.clear();
        }
        notifyDataSetChanged();
    }


    /**
     * Holder for a contact row with its check mark; ButterKnife.bind fills its fields from the row
     * view when it is built.
     */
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

/*
 * A list adapter for choosing contacts. It sorts contacts by first character and flattens them
 * into one row list where a String header precedes each run of contacts sharing that character,
 * and the two row kinds use different layouts. setData stores the full list and clears the
 * selection. filter rebuilds rows from a name-matching subset of that stored list and leaves both
 * the stored list and the selection untouched. Selection lives in one shared list changed by
 * toggleItem, setSelectedContacts and checkAll, and each contact row shows a checked icon by
 * membership in it.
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

/**
 * Describe: 联系人列表适配器
 */
public class ContactChoosechangeAdapter extends BaseAdapter {
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final CircleTransformation mTrans;
    /**
     * Flattened rows holding header Strings and Contact entries in display order. getCount,
     * getItem, getView and toggleItem all index into this list, not into mData.
     */
    private final List<Object> mSortData = new ArrayList<>();
    /**
     * Selected contacts, matched with contains/remove and therefore with Contact.equals. Callers
     * get this same list back from getSelectedContact.
     */
    private final List<Contact> mSelectedContact = new ArrayList<>();
    /**
     * The unfiltered list exactly as passed to setData, the same instance. sort reorders it in
     * place.
     */
    private List<Contact> mData;
    /**
     * Chosen once at construction. It decides whether a contact row's second line shows the
     * subject or the student name.
     */
    private final boolean isTeacher;

    public ContactChoosechangeAdapter(Context context, boolean flag) {
        isTeacher=flag;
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

    //替换所有数据
    public void setData(List<Contact> data, BaseAdapter adapter) {
        // Replacing the data always drops the previous selection. Only the adapter passed in is
        // notified here. sort notifies this adapter itself only when data is null or empty.
        mSortData.clear();
        mSelectedContact.clear();
        this.mData = data;

        sort(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sorts data in place by getFirstChar, so a null first character throws in the comparator.
     * Example: contacts with first characters B, A, B become rows ["A", contactA, "B", contactB1,
     * contactB2].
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


        // Starting from null makes the first contact always emit a header, and a header is added
        // only when the character changes from the previous contact.
        String firstChar = null;
        for (Contact item : data) {
            if (!item.getFirstChar().equals(firstChar)) {
                firstChar = item.getFirstChar();
                mSortData.add(firstChar);
            }
            mSortData.add(item);
        }

    }

    @Override
    public int getCount() {
        return mSortData == null ? 0 : mSortData.size();
    }

    @Override
    public Object getItem(int position) {
        return mSortData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Object object = getItem(position);
        // A recycled view is reused only when its root id matches the row kind: tv_tag for
        // headers, rl_contact for contacts. On a mismatch it falls through and inflates a fresh
        // view, so header and contact holders are never cast into each other.
        if (convertView != null) {
            if (object instanceof String && convertView.getId() == R.id.tv_tag) {
                TagViewHolder holder = (TagViewHolder) convertView.getTag();
                bindTag((String) object, holder);
                return convertView;
            } else if (object instanceof Contact && convertView.getId() == R.id.rl_contact) {

                ContactViewHolder holder = (ContactViewHolder) convertView.getTag();
                bindContact((Contact) object, holder);
                return convertView;
            }
        }
        if (object instanceof String) {
            convertView = mInflater.inflate(R.layout.item_chat_contact_tag, parent, false);
            TagViewHolder holder = new TagViewHolder(convertView);
            convertView.setTag(holder);
            bindTag((String) object, holder);
        } else if (object instanceof Contact) {
            convertView = mInflater.inflate(R.layout.item_chat_contact_entry, parent, false);
            ContactViewHolder holder = new ContactViewHolder(convertView);
            convertView.setTag(holder);
            bindContact((Contact) object, holder);
        }

        return convertView;
    }

    private void bindContact(Contact item, ContactViewHolder holder) {
        // tvName always shows the name. Teachers see the subject formatted as "科目:%s", and others
        // see the student name. tvName2 is never set here.
        if(isTeacher){
            holder.tvName.setText(item.getName());
            holder.tvSubject.setText(String.format(Locale.CHINA, "科目:%s", item.getSubject()));
        }else{
            holder.tvName.setText(item.getName());
            holder.tvSubject.setText(item.getStudentName());
        }
        Glide.with(mContext).load(item.getAvatar()).
                placeholder(R.mipmap.ic_common_default_avatar).
                transform(mTrans).into(holder.ivAvatar);
        // The check icon is rebuilt on every bind, so notifyDataSetChanged after any selection
        // change is enough to refresh it.
        if (mSelectedContact.contains(item)) {
            holder.ivCheck.setImageResource(R.mipmap.ic_chat_checked);
        } else {
            holder.ivCheck.setImageResource(R.mipmap.ic_chat_uncheck);
        }
    }

    public void toggleItem(int position) {
        Object object = mSortData.get(position);
        // Positions that hold header Strings are ignored, so tapping a section header changes
        // nothing and triggers no refresh.
        if (object instanceof Contact) {
            if (mSelectedContact.contains(object)) {
                mSelectedContact.remove(object);
            } else {
                mSelectedContact.add((Contact) (object));
            }
            notifyDataSetChanged();
        }
    }

    public void setSelectedContacts(List<Contact> selectedContacts) {
        // Copies the given contacts into the adapter's own list, so later changes to the caller's
        // list do not affect the selection.
        mSelectedContact.clear();
        mSelectedContact.addAll(selectedContacts);
        notifyDataSetChanged();
    }

    private void bindTag(String item, TagViewHolder holder) {
        holder.tvTag.setText(item);
    }

    public void filter(CharSequence str) {

        // With no stored data, sort(null) empties the rows so the list shows nothing.
        if (mData == null || mData.size() == 0) {
            sort(null);
            notifyDataSetChanged();
            return;
        }
        // A null or whitespace-only query restores the full stored list, sorted again in place.
        if (str == null || str.toString().trim().length() == 0) {
            sort(mData);
            notifyDataSetChanged();
            return;
        }

        List<Contact> filterData = new ArrayList<>();

        for (Contact item : mData) {
            if (item.getName() == null) {
                continue;
            }
            // Matching is a case-sensitive substring test on the name. Contacts without a name
            // never match, and the filtered copy is sorted, not mData.
            if (item.getName().contains(str)) {
                filterData.add(item);
                continue;
            }

        }
        sort(filterData);
        notifyDataSetChanged();

    }

    /**
     * 全选
     */
    public void checkAll() {
        // Select-all works on mData, so it also selects contacts hidden by the current filter.
        if (mData == null || mData.size() == 0) {
            return;
        }
        // Only the sizes are compared. With 5 contacts and 5 selected, everything is cleared. With
        // 3 of 5 selected, the selection becomes all 5.
        if (mSelectedContact.size() == mData.size()) {
            //全部选中,则取消选择
            mSelectedContact.clear();
        } else {
            mSelectedContact.clear();
            mSelectedContact.addAll(mData);
        }
        notifyDataSetChanged();

    }

    /**
     * Its view fields are filled by ButterKnife.bind through the matching view binder, which fails
     * if any of the five ids is missing from the layout.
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

    static class TagViewHolder {
        TextView tvTag;

        TagViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}

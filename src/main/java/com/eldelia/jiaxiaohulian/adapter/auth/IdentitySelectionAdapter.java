/*
 * Lists the identities of one login, one row each, showing whether it is a teacher or a parent and
 * its name. The adapter reads the caller's list itself, so the caller changes that list and then
 * calls notifyDataSetChanged.
 */
package com.eldelia.jiaxiaohulian.adapter.auth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.model.ChangIndentyModel;

import java.util.List;

/** The identities of one login (parent "0" or teacher "1", with the name), one row each. */
public class IdentitySelectionAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChangIndentyModel.DataBean.IdentityListBean> list;

    public IdentitySelectionAdapter(Context context, List<ChangIndentyModel.DataBean.IdentityListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused; both texts are set on each bind, so no old values remain.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_identity_selection, parent, false);
        }
        // A type of "1" shows 教师 (teacher); any other value, null included, shows 家长 (parent).
        ChangIndentyModel.DataBean.IdentityListBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_identity_type)).setText("1".equals(bean.getType()) ? "教师" : "家长");
        ((TextView) convertView.findViewById(R.id.tv_identity_name)).setText(bean.getName());
        return convertView;
    }
}

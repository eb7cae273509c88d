/*
 * Supplies row views to the TreeListViewAdapter base class for a tree of Node items, laid out from
 * item_addcopy3 with a check box, a name and an expand icon. Taps on the box and the icon are
 * passed back to the inherited setChecked and expandOrCollapse.
 */
package com.eldelia.jiaxiaohulian.activity.weiji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.multilevel.treelist.Node;
import com.multilevel.treelist.TreeListViewAdapter;
import com.eldelia.jiaxiaohulian.R;

import java.util.List;

public class SimpleTreeAdapter extends TreeListViewAdapter {
    //构造方法：在创建适配器对象时，进行一些初始化设置
    public SimpleTreeAdapter(ListView mTree, Context context,
                             List<Node> datas, int defaultExpandLeval,
                             int checkBoxDef, int expandIconDef)
    {
        super(mTree, context, datas, defaultExpandLeval,checkBoxDef,expandIconDef);
    }

    public SimpleTreeAdapter(ListView mTree, Context context,
                             List<Node> datas, int defaultExpandLeval)
    {
        super(mTree, context, datas, defaultExpandLeval);

    }

    @Override
    public View getConvertView(final Node node, final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_addcopy3, parent,
                    false);
            viewHolder = new ViewHolder();
            viewHolder.cb = (CheckBox) convertView
                    .findViewById(R.id.cb);
            viewHolder.label = (TextView) convertView
                    .findViewById(R.id.tv_name);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_expand);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Listeners are set again on every bind, not only at inflation, so a recycled row calls
        // back with its current node and position rather than those it was first built for.
        viewHolder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the box's state after the tap, so the node follows what the user sees.
                setChecked(node, viewHolder.cb.isChecked());
            }
        });
        viewHolder.icon.setOnClickListener(v -> {
            // Only nodes whose parent id is the string "-1" expand or collapse from the icon; taps
            // on other nodes' icons do nothing.
            if ("-1".equals(node.getpId())) {
                expandOrCollapse(position);
            }
        });
        // The box is always set from the node, so a recycled row never keeps the previous node's
        // tick.
        if (node.isChecked()) {
            viewHolder.cb.setChecked(true);
        } else {
            viewHolder.cb.setChecked(false);
        }
        if (node.getIcon() == -1) {
            // An icon of -1 means none; INVISIBLE keeps the icon's space, so names stay in the
            // same column across rows.
            viewHolder.icon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(node.getIcon());
        }
        viewHolder.label.setText(node.getName());
        return convertView;
    }

    private final class ViewHolder {
        TextView label;
        CheckBox cb;
        ImageView icon;
    }
}

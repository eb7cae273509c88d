/*
 * Binds each record's message and a status label to a recycled or newly inflated item_huifu row
 * for an AdapterView.
 */
package com.eldelia.jiaxiaohulian.activity.myselfInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.myselfInfo.model.HuiFuModel;

import java.util.List;

/**
 * 信息修改申请列表: one row per request, its text and whether it has been replied to
 * (actionResult 1) or not (0). It reads the caller's list directly.
 */
public class HuiFuAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<HuiFuModel.DataBean> dataBeanList;

    public HuiFuAdapter(Context context, List<HuiFuModel.DataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids shift whenever items are removed or the
        // list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered; parent supplies the layout params, while
        // false leaves attaching the row to the AdapterView.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_huifu, parent, false);
        }
        // Both text views are set on every call because a recycled row still shows the previous
        // record; any actionResult other than 1, not only 0, shows 未回复.
        HuiFuModel.DataBean bean = dataBeanList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_huifu_message)).setText(bean.getMessage());
        ((TextView) convertView.findViewById(R.id.tv_huifu_state)).setText(bean.getActionResult() == 1 ? "已回复" : "未回复");
        return convertView;
    }
}

// Stand-in for the multilevel tree list's TreeListViewAdapter (com.multilevel.treelist, not served): a platform
// BaseAdapter over the rows of the tree that are visible (the roots and the children of expanded rows), nodes joined by
// pId; a parent row shows the expand or collapse icon, a leaf -1. Row taps go to the OnTreeNodeClickListener.
package com.multilevel.treelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeListViewAdapter extends BaseAdapter {

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }

    protected final Context mContext;
    protected final LayoutInflater mInflater;
    private final List<Node> allNodes = new ArrayList<>();
    private final List<Node> visibleNodes = new ArrayList<>();
    private final int iconExpand;
    private final int iconNoExpand;
    private OnTreeNodeClickListener onTreeNodeClickListener;

    public TreeListViewAdapter(ListView mTree, Context context, List<Node> datas, int defaultExpandLevel,
                               int iconExpand, int iconNoExpand) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.iconExpand = iconExpand;
        this.iconNoExpand = iconNoExpand;
        List<Node> roots = new ArrayList<>();
        for (Node node : datas) {
            node.getChildren().clear();
            node.setParent(null);
        }
        for (Node node : datas) {
            Node parent = null;
            for (Node candidate : datas) {
                if (candidate != node && candidate.getId() != null && candidate.getId().equals(node.getpId())) {
                    parent = candidate;
                    break;
                }
            }
            if (parent == null) {
                roots.add(node);
            } else {
                node.setParent(parent);
                parent.getChildren().add(node);
            }
        }
        for (Node root : roots) {
            addInTreeOrder(root, defaultExpandLevel);
        }
        refreshVisible();
        // A row tap here only reaches the listener and leaves the row as it was; the library's
        // adapter also opens or closes the tapped row, so code relying on that must call
        // expandOrCollapse itself.
        mTree.setOnItemClickListener((parent, view, position, id) -> {
            if (onTreeNodeClickListener != null) {
                onTreeNodeClickListener.onClick(visibleNodes.get(position), position);
            }
        });
    }

    public TreeListViewAdapter(ListView mTree, Context context, List<Node> datas, int defaultExpandLevel) {
        this(mTree, context, datas, defaultExpandLevel, -1, -1);
    }

    private void addInTreeOrder(Node node, int defaultExpandLevel) {
        allNodes.add(node);
        if (node.getLevel() < defaultExpandLevel) {
            node.setExpand(true);
        }
        for (Node child : node.getChildren()) {
            addInTreeOrder(child, defaultExpandLevel);
        }
    }

    private void refreshVisible() {
        visibleNodes.clear();
        for (Node node : allNodes) {
            boolean visible = true;
            for (Node parent = node.getParent(); parent != null; parent = parent.getParent()) {
                visible &= parent.isExpand();
            }
            if (visible) {
                visibleNodes.add(node);
            }
            node.setIcon(node.isLeaf() ? -1 : node.isExpand() ? iconExpand : iconNoExpand);
        }
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
        onTreeNodeClickListener = listener;
    }

    /** Opens or closes the visible row at position; a leaf has nothing to open. */
    public void expandOrCollapse(int position) {
        Node node = visibleNodes.get(position);
        if (!node.isLeaf()) {
            node.setExpand(!node.isExpand());
            refreshVisible();
            notifyDataSetChanged();
        }
    }

    /** Checks or clears the node and everything under it. */
    protected void setChecked(Node node, boolean checked) {
        node.setChecked(checked);
        for (Node child : node.getChildren()) {
            setChecked(child, checked);
        }
        notifyDataSetChanged();
    }

    public List<Node> getAllNodes() {
        return allNodes;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = visibleNodes.get(position);
        View view = getConvertView(node, position, convertView, parent);
        view.setPadding(node.getLevel() * 30, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        return view;
    }
}

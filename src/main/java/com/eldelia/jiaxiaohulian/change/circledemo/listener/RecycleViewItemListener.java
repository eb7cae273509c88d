/*
 * Callback pair for clicks and long clicks on a list item, identified by its position.
 */
package com.eldelia.jiaxiaohulian.change.circledemo.listener;

public interface RecycleViewItemListener {

    void onItemClick(int position);

    boolean onItemLongClick(int position);
}

// Stand-in for RollViewPager's item click listener (com.jude.rollviewpager, not served).
package com.jude.rollviewpager;

public interface OnItemClickListener {

    void onItemClick(int position);
}

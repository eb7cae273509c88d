/*
 * Supplies the slide count, string items and click handling, and loads each slide into an
 * ImageView.
 */
package com.zenvitia.base.contract;

import android.widget.ImageView;

public interface SlidesAdapter {

    int getCount();

    String getItem(int position);

    void onSlideClick(int position);

    void showSlide(int position, ImageView imageView);
}

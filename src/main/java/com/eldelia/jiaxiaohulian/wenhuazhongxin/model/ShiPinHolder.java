/*
 * A RecyclerView holder that looks up the image, title, price and status views of a row once, when
 * it is created. The fields are package-private so the adapter in the same package can fill them
 * directly during binding.
 */
package com.eldelia.jiaxiaohulian.wenhuazhongxin.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldelia.jiaxiaohulian.R;

public class ShiPinHolder extends RecyclerView.ViewHolder {
    ImageView image_iv;
    TextView title_tv;
    TextView jiage_tv;
    TextView isYuDing_tv;

    public ShiPinHolder(@NonNull View itemView) {
        super(itemView);
        image_iv = itemView.findViewById(R.id.image_iv);
        title_tv = itemView.findViewById(R.id.title_tv);
        jiage_tv = itemView.findViewById(R.id.jiage_tv);
        isYuDing_tv = itemView.findViewById(R.id.isYuDing_tv);
    }
}

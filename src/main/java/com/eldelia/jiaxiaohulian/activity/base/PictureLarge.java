/*
 * Shows one image full screen, loading the URL passed in the "imageurl" extra with Glide, and
 * closes when the image is tapped.
 */
package com.eldelia.jiaxiaohulian.activity.base;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.jiaxiaohulian.R;

public class PictureLarge extends BaseActivity {
    private ImageView ig;


    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_picturelarge);
    }

    @Override
    public void initBindWidget() {
        ig = (ImageView) findViewById(R.id.picture);
    }

    @Override
    public void initSetListener() {
        // ig must already be bound by initBindWidget when this runs, because the image is loaded
        // here rather than in initSetData.
        Intent intent = getIntent();
        String imageurl = intent.getStringExtra("imageurl");     //获取传递的图片地址
        // The head image stands in both while loading and when loading fails, and
        // DiskCacheStrategy.ALL keeps the downloaded data on disk for reuse.
        Glide.with(getApplicationContext())
                .load(imageurl)
                .error(R.drawable.headimage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.headimage)
                .into(ig);
        ig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initSetData() {

    }
}

/*
 * Shows the bitmap at index "ID" of Bimp.bmp and lets the user drop it from the choice. It works
 * directly on the static Bimp lists the publish screen also uses. Deleting removes the same index
 * from bmp and drr, so bitmaps and paths stay paired by position, and lowers Bimp.max by one.
 */
package com.eldelia.jiaxiaohulian.change.circledemo.fabiao;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;

/**
 * 查看发表页已选的第 "ID" 张图片，可以把它从已选中删除。
 */
public class PhotoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_photo);
        // A missing extra means the first picture.
        final int position = getIntent().getIntExtra("ID", 0);
        ImageView photo = findViewById(R.id.iv_circle_photo);
        // An index past the end leaves the image empty instead of throwing.
        if (position < Bimp.bmp.size()) {
            photo.setImageBitmap(Bimp.bmp.get(position));
        }
        findViewById(R.id.tv_circle_photo_back).setOnClickListener(v -> finish());
        TextView delete = findViewById(R.id.tv_circle_photo_delete);
        delete.setOnClickListener(v -> {
            // Checked again at tap time because the lists are static and shared.
            if (position < Bimp.bmp.size()) {
                Bimp.bmp.remove(position);
                // The same index is taken from drr so the path list stays aligned with the bitmap
                // list.
                Bimp.drr.remove(position);
                Bimp.max--;
            }
            // Closes whether or not anything was removed.
            finish();
        });
    }
}

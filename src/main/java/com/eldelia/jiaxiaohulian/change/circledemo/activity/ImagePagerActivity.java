/*
 * Shows a list of picture URLs full-screen in a swipeable pager, opened at a chosen index, and a
 * tap on any picture closes the screen. startImagePagerActivity writes the URLs, the index and the
 * thumbnail size into Intent extras under the three key constants. initSetContentView builds a
 * black ViewPager as the whole content view. initSetData then reads the URLs back, installs an
 * adapter that makes one Glide-loaded ImageView per page, and moves to the index. initSetData uses
 * the viewPager field, so initSetContentView has to run before it.
 */
package com.eldelia.jiaxiaohulian.change.circledemo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.jiaxiaohulian.R;

import java.util.ArrayList;
import java.util.List;

/** Full-screen pictures of a record, one page each, opened at the tapped one; a tap on a picture closes it. */
public class ImagePagerActivity extends BaseActivity {
    /**
     * Extra keys shared by startImagePagerActivity and initSetData; renaming one side without the
     * other leaves the screen with no pictures.
     */
    public static final String INTENT_IMGURLS = "imgurls";
    public static final String INTENT_POSITION = "position";
    public static final String INTENT_IMAGESIZE = "imagesize";

    /**
     * Created in initSetContentView and null before it.
     */
    private ViewPager viewPager;

    /** The size of the thumbnail the pictures were tapped on. */
    public static class ImageSize implements java.io.Serializable {
        private final int width;
        private final int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * The URLs are copied into an ArrayList because putStringArrayListExtra takes that type; a
     * null imgUrls throws from the ArrayList constructor before anything starts.
     */
    public static void startImagePagerActivity(Context context, List<String> imgUrls, int position, ImageSize imageSize) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putStringArrayListExtra(INTENT_IMGURLS, new ArrayList<>(imgUrls));
        intent.putExtra(INTENT_POSITION, position);
        intent.putExtra(INTENT_IMAGESIZE, imageSize);
        context.startActivity(intent);
    }

    @Override
    public void initSetContentView() {
        viewPager = new ViewPager(this);
        // Views without an id are skipped when the framework saves view state, so the id lets the
        // pager keep its page across a recreate.
        viewPager.setId(R.id.pager);
        // Opaque black, so the letterbox bars around FIT_CENTER pictures are black.
        viewPager.setBackgroundColor(0xff000000);
        setContentView(viewPager);
    }

    @Override
    public void initBindWidget() {
    }

    @Override
    public void initSetListener() {
    }

    @Override
    public void initSetData() {
        final List<String> urls = getIntent().getStringArrayListExtra(INTENT_IMGURLS);
        // A missing extra gives null; an empty list stands in, so getCount returns 0 and the pager
        // shows nothing instead of failing.
        final List<String> pages = urls != null ? urls : new ArrayList<String>();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity is the
                // right test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are built on demand as the pager needs them, each a fresh ImageView with
                // its own Glide load.
                ImageView image = new ImageView(ImagePagerActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Closes the whole activity, not just the page.
                image.setOnClickListener(v -> finish());
                Glide.with(ImagePagerActivity.this).load(pages.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Undoes the addView in instantiateItem; without it, pages scrolled away would
                // pile up in the container.
                container.removeView((View) object);
            }
        });
        // ViewPager clamps the index to the adapter's range, so position 5 with three URLs opens
        // on the third picture; a missing extra opens the first.
        viewPager.setCurrentItem(getIntent().getIntExtra(INTENT_POSITION, 0));
    }
}

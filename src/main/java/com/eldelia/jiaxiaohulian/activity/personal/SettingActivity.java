/*
 * Shows the app version and the size of the app's cache directory. It also lets the user go back,
 * open ServiceItemActivity, or empty the cache. The size comes from walking getCacheDir()
 * recursively. Clearing deletes everything under that directory and then sums and shows the size
 * again.
 */
package com.eldelia.jiaxiaohulian.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.auth.ServiceItemActivity;
import com.eldelia.jiaxiaohulian.util.CommonUtils;

import java.io.File;

/** The mine tab's settings: the terms, the cache (its size, and clearing it) and the app version. */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the cache size in KB; showCacheSize rewrites it once on load and again after each
     * clear.
     */
    private TextView cacheSize;
    private TextView version;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_setting);
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        cacheSize = findViewById(R.id.setting_cache_size);
        version = findViewById(R.id.setting_version);
    }

    @Override
    public void initSetListener() {
        findViewById(R.id.setting_back).setOnClickListener(this);
        findViewById(R.id.setting_terms).setOnClickListener(this);
        findViewById(R.id.setting_cache).setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        version.setText(CommonUtils.getVersionName(this));
        showCacheSize();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setting_back) {
            finish();
        } else if (id == R.id.setting_terms) {
            startActivity(new Intent(this, ServiceItemActivity.class));
        } else if (id == R.id.setting_cache) {
            // Removes everything inside the cache directory but keeps the directory itself; failed
            // deletions are not reported, so the size shown next is whatever is left.
            delete(getCacheDir());
            showCacheSize();
            showToast("缓存已清除");
        }
    }

    private void showCacheSize() {
        // Bytes divided by 1024, shown with one decimal: 1536 bytes gives "1.5KB", and an empty
        // cache gives "0.0KB".
        cacheSize.setText(String.format("%.1fKB", size(getCacheDir()) / 1024f));
    }

    private static long size(File file) {
        if (file.isFile()) {
            return file.length();
        }
        // A path that is not a plain file is treated as a directory; if listFiles returns null, as
        // for a missing path, nothing is added and the result is 0.
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    private static void delete(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A subdirectory is emptied first, because File.delete removes a directory only when
            // it is empty.
            if (child.isDirectory()) {
                delete(child);
            }
            child.delete();
        }
    }
}

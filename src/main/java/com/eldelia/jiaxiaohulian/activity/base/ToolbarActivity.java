/*
 * Adds toolbar helpers to AuthAwareActivity: a subclass calls setupToolbar or setupToolbarWithBack
 * after its layout is set. Titles then go to the tv_toolbar_title TextView while the Toolbar's own
 * title stays blank, and selecting the home item closes the screen.
 */
package com.eldelia.jiaxiaohulian.activity.base;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;

public class ToolbarActivity extends AuthAwareActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void setupToolbar(int toolbarId) {
        setupToolbar(toolbarId, false);
    }

    public void setupToolbarWithBack(int toolbarId) {
        setupToolbar(toolbarId, true);
    }

    private void setupToolbar(int toolbarId, boolean enableBack) {
        toolbar = (Toolbar) findViewById(toolbarId);
        // A missing id leaves toolbar null, so setTitle then only updates the TextView.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setTitle("");
            if (enableBack) {
                toolbar.setNavigationIcon(R.mipmap.ic_back_black);
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Blanking the framework title stops the action bar from drawing it beside the custom
        // title view.
        super.setTitle("");
        if (toolbar != null) {
            toolbar.setTitle("");
        }
        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

package com.baijiayun.liveuibase.widgets.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/** Stand-in of the live SDK's setting page (the SDK is not served): a titled page. */
public class BaseSettingFragment extends Fragment {
    private static final String TITLE = "title";

    public static BaseSettingFragment newInstance(String title) {
        BaseSettingFragment fragment = new BaseSettingFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(inflater.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(inflater.getContext());
        title.setText(getArguments() == null ? "" : getArguments().getString(TITLE));
        page.addView(title);
        return page;
    }
}

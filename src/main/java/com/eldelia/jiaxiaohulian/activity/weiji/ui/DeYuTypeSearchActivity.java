/*
 * initSetData copies the "list" extra into types once. shown is the list the adapter was built on,
 * and filter() rebuilds it in place from types, then notifies the adapter. Because the adapter
 * keeps that same list object, shown is final and only cleared and refilled, never replaced. A tap
 * reads shown at the tapped position, so the returned type is the one on screen.
 */
package com.eldelia.jiaxiaohulian.activity.weiji.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Search among the record types of the chosen kind (the "list" extra): typing narrows the list to
 * the types containing the text; a tap returns the type as "data".
 */
public class DeYuTypeSearchActivity extends BaseActivity {
    private ImageView ivBack;
    private EditText etKeyword;
    private ListView lvData;
    /**
     * The full set, filled once in initSetData and not changed afterwards.
     */
    private final List<String> types = new ArrayList<>();
    /**
     * The adapter's backing list. Replacing the object instead of clearing it would leave the
     * adapter showing the old one.
     */
    private final List<String> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_deyu_type_search);
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        ivBack = findViewById(R.id.iv_back);
        etKeyword = findViewById(R.id.et_keyword);
        lvData = findViewById(R.id.lv_data);
    }

    @Override
    public void initSetListener() {
        ivBack.setOnClickListener(v -> finish());
        // position indexes the filtered list, which matches the adapter because both use shown.
        lvData.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("data", shown.get(position));
            setResult(RESULT_OK, data);
            finish();
        });
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed before matching, so "  ab " filters by "ab". Text that is blank after
                // trimming shows every type.
                filter(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initSetData() {
        List<String> list = getIntent().getStringArrayListExtra("list");
        // A missing extra leaves types empty, so the list stays empty.
        if (list != null) {
            types.addAll(list);
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, shown);
        lvData.setAdapter(adapter);
        // Must run after the adapter is created, because filter calls
        // adapter.notifyDataSetChanged(). An empty key matches every non-null type, so all are
        // shown at the start.
        filter("");
    }

    /**
     * Keeps order and duplicates, skips null entries, and matches case-sensitively, since
     * String.contains is used.
     */
    private void filter(String text) {
        shown.clear();
        for (String type : types) {
            if (type != null && type.contains(text)) {
                shown.add(type);
            }
        }
        adapter.notifyDataSetChanged();
    }
}

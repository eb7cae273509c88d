/*
 * Tests SingleChoiseAdapter through NamesAdapter, which counts the holders it creates and sets
 * each row's content description to its item. It checks that row views are reused with their
 * holder and that selection changes notify data-set observers.
 */
package com.zenvitia.base.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.zenvitia.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    static class NamesAdapter extends SingleChoiseAdapter<String> {
        int holders;

        NamesAdapter() {
            super(RuntimeEnvironment.getApplication(), R.layout.item_slide);
        }

        @Override
        public Object createViewHolder(View view) {
            holders++;
            return view;
        }

        @Override
        public void bindViewHolder(int position, Object vh) {
            ((ImageView) vh).setContentDescription(getItem(position));
        }
    }

    @Test
    public void rowsReuseTheirHolderAndSelectionNotifiesOnlyOnChange() {
        NamesAdapter adapter = new NamesAdapter();
        final int[] changes = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        assertEquals(0, adapter.getCount());
        adapter.setData(Arrays.asList("a", "b"));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        View row = adapter.getView(0, null, parent);
        // Passing the first row back as convertView reuses it: no new holder is made, and the row
        // is rebound to item b.
        View again = adapter.getView(1, row, parent);
        assertSame(row, again);
        assertEquals(1, adapter.holders);
        assertEquals("b", row.getContentDescription());
        // An out-of-range position gives null rather than throwing.
        assertNull(adapter.getItem(-1));

        assertEquals(-1, adapter.getSelectedPosition());
        adapter.selectItemAtPosition(1);
        // Selecting the same position again sends no notification; the two counted changes come
        // from setData and the first selection.
        adapter.selectItemAtPosition(1);
        assertEquals(1, adapter.getSelectedPosition());
        assertEquals(2, changes[0]);
    }
}

// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview, not served): a platform ListView whose rows carry the
// action buttons the SwipeMenuCreator makes, hidden until the row is swiped to the left (or smoothOpenMenu opens it).
// A tap on a button goes to the OnMenuItemClickListener; unless it returns true the menu closes again.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private int openPosition = INVALID_POSITION;
    private float downX;
    private int downPosition = INVALID_POSITION;
    private final int touchSlop;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
        refreshRows();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public void smoothOpenMenu(int position) {
        openPosition = position;
        refreshRows();
    }

    public void smoothCloseMenu() {
        openPosition = INVALID_POSITION;
        refreshRows();
    }

    private void refreshRows() {
        if (getAdapter() instanceof MenuAdapter) {
            ((MenuAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downPosition = pointToPosition((int) event.getX(), (int) event.getY());
                break;
            // The real list moves the row with the finger and settles it on release; this one
            // decides only when the finger lifts, from the total sideways distance.
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (downPosition != INVALID_POSITION && Math.abs(dx) > touchSlop) {
                    if (dx < 0) {
                        smoothOpenMenu(downPosition);
                    } else {
                        smoothCloseMenu();
                    }
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private View menuView(SwipeMenuItem item, int position, SwipeMenu menu, int index) {
        View view;
        // The real menu puts both the icon and the title, where set, in one vertical layout per
        // item, with the item's index as that layout's id; here an icon hides the title.
        if (item.getIcon() != 0) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(item.getIcon());
            icon.setScaleType(ImageView.ScaleType.CENTER);
            // An icon-only item has no text: its icon's resource names it, as a view's id (ic_delete).
            icon.setId(item.getIcon());
            view = icon;
        } else {
            TextView title = new TextView(getContext());
            title.setText(item.getTitle());
            title.setGravity(Gravity.CENTER);
            if (item.getTitleSize() > 0) {
                title.setTextSize(item.getTitleSize());
            }
            title.setTextColor(item.getTitleColor());
            view = title;
        }
        view.setBackground(item.getBackground());
        // The real menu uses the item's width as it is, so a width of 0 gives a zero-width button;
        // here 0 means wrap the content.
        view.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth() > 0 ? item.getWidth() : LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        view.setOnClickListener(v -> {
            boolean keepOpen = onMenuItemClickListener != null && onMenuItemClickListener.onMenuItemClick(position, menu, index);
            if (!keepOpen) {
                smoothCloseMenu();
            }
        });
        return view;
    }

    /** Wraps each row of the app's adapter in a horizontal layout: the row itself, then its menu buttons. */
    private class MenuAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter wrapped;

        MenuAdapter(ListAdapter wrapped) {
            this.wrapped = wrapped;
            wrapped.registerDataSetObserver(new android.database.DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return wrapped;
        }

        @Override
        public int getCount() {
            return wrapped.getCount();
        }

        @Override
        public Object getItem(int position) {
            return wrapped.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return wrapped.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = convertView instanceof LinearLayout && convertView.getTag() == this ? (LinearLayout) convertView : null;
            View content = wrapped.getView(position, row == null ? null : row.getChildAt(0), parent);
            if (row == null) {
                row = new LinearLayout(parent.getContext());
                row.setTag(this);
            }
            row.removeAllViews();
            row.addView(content, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            if (menuCreator != null) {
                // The real adapter runs the creator only when it builds a new row view and sets
                // the menu's view type; this one runs it on every getView.
                SwipeMenu menu = new SwipeMenu(parent.getContext());
                menuCreator.create(menu);
                for (int i = 0; i < menu.getMenuItems().size(); i++) {
                    View button = menuView(menu.getMenuItems().get(i), position, menu, i);
                    button.setVisibility(position == openPosition ? VISIBLE : GONE);
                    row.addView(button);
                }
            }
            return row;
        }
    }
}

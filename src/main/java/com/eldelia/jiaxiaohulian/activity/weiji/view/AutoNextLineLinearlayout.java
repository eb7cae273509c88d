/*
 * Arranges its children in rows from left to right and wraps a child to a new row when its right
 * edge would pass the available width. onMeasure measures every child at its natural size,
 * computes its rectangle and stores it in map keyed by the view. onLayout then places each child
 * from that map, so placement depends on a preceding measure pass. getPosition sums the widths of
 * the earlier children in the current row, plus gaps, to find a child's left edge.
 */
package com.eldelia.jiaxiaohulian.activity.weiji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Hashtable;

/*
 * 更新在XML中不能自动换行的问题
 * */
public class AutoNextLineLinearlayout extends LinearLayout
{
	/**
	 * Maps each child View to its Position. It is written in onMeasure and read in onLayout.
	 */
	Hashtable map = new Hashtable();
	int mRight;
	int mBottom;
	int mLeft;
	int mTop;

	private class Position
	{
		int bottom;
		int left;
		int right;
		int top;

		Position()
		{

		}
	}

	public AutoNextLineLinearlayout(Context context)
	{
		super(context);
	}

	public AutoNextLineLinearlayout(Context context, int ignored1, int ignored2)
	{
		super(context);
	}

	public AutoNextLineLinearlayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/*
	 * 测量子view大小
	 * */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int childCount = getChildCount();
		mLeft = 0;
		mRight = 0;
		// The first row starts 5 pixels down.
		this.mTop = 5;
		mBottom = 0;
		int currentLineWidth = 0;
		int previousWidth = 0;
		int previousTop = 0;
		int rowHeight = 0;
		for (int currentView = 0; currentView < childCount; currentView++)
		{
			View localView = getChildAt(currentView);
			// A zero spec is UNSPECIFIED mode, so each child takes its natural size regardless of
			// this layout's width.
			localView.measure(0, 0);
			int newWidth = localView.getMeasuredWidth() + 5;
			int newHeight = localView.getMeasuredHeight();
			currentLineWidth += newWidth;
			Position localPosition = new Position();
			// previousWidth holds the index of the first child in the current row, so the first
			// argument counts the children before this one in the row. For example, with padding 0
			// and earlier widths 100 and 60, the left edge is 0+100+8+60+8 = 176.
			mLeft = getPosition(currentView - previousWidth, currentView);
			mRight = (mLeft + localView.getMeasuredWidth());
			// The wrap test uses the same right edge as the computed position.
			if (mRight > width)
			{
				// A wrapped child starts at 0, not at the left padding. The new row's top is the
				// previous top plus the tallest height plus 5, for example 5+40+5 = 50.
				this.mLeft = 0;
				mRight = (localView.getMeasuredWidth() + 0);
				mTop = (previousTop + rowHeight + 5);
				rowHeight = 0;
				currentLineWidth = newWidth;
				previousWidth = currentView;
			}
			rowHeight = Math.max(rowHeight, newHeight);
			// Each child is drawn 3 pixels below its row top.
			mBottom = (mTop + 3 + localView.getMeasuredHeight());
			previousTop = mTop;
			localPosition.left = mLeft;
			localPosition.top = (3 + mTop);
			localPosition.right = mRight;
			localPosition.bottom = mBottom;
			this.map.put(localView, localPosition);
		}
		// The height is the last child's bottom edge, which is 0 when there are no children.
		setMeasuredDimension(width, mBottom);
	}

	@Override
	protected LinearLayout.LayoutParams generateDefaultLayoutParams()
	{
		// Children added without params get 0 by 0 LinearLayout params.
		return new LinearLayout.LayoutParams(0, 0);
	}

	/*
	 * 摆放childview位置
	 * */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		int childCount = getChildCount();
		for (int position = 0; position < childCount; position++)
		{
			View localView = getChildAt(position);
			Position localPosition = (Position) this.map.get(localView);
			// A child with no stored position, for example one added since the last measure, is
			// not laid out.
			if (localPosition == null)
			{
				continue;
			}
			localView.layout(localPosition.left, localPosition.top, localPosition.right, localPosition.bottom);
		}
	}

	/*
	 * 递归获得需要换行的起始point
	 * */
	public int getPosition(int countBefore, int index)
	{
		// Each recursion step moves one child back. The depth equals the number of earlier
		// children in the row, and padding-left is the base case.
		if (countBefore > 0)
		{
			// niao==>可以换成你自定义的每个item之间的间隙
			int niao = 8;
			countBefore--;
			index--;
			return getPosition(countBefore, index) + getChildAt(index).getMeasuredWidth() + niao;
		}
		return getPaddingLeft();
	}
}

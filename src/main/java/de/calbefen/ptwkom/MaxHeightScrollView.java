/*
 * A ScrollView whose height is capped: onMeasure measures with at most maxHeight pixels. maxHeight
 * comes from the maxHeight layout attribute or from setmaxHeight, so short content shrinks the
 * view and taller content scrolls inside the cap.
 */
package de.calbefen.ptwkom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class MaxHeightScrollView extends ScrollView
{

	private int maxHeight;

	/**
	 * Reads no attributes, so maxHeight keeps its default of 0 until setmaxHeight is called.
	 */
	public MaxHeightScrollView(Context context) {
		super(context);
	}

	public MaxHeightScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
			// Falls back to 200 pixels when maxHeight is absent.
			maxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightScrollView_maxHeight, 200);
			a.recycle();
		}
	}

	public void setmaxHeight(int height){
	maxHeight=height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Replaces the parent's height spec instead of combining with it; with maxHeight 200 and
		// content 500 pixels tall, the view is 200 pixels high and scrolls.
		int newHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
	}
}

/*
 * Lays out a container whose children all share one origin: each child is measured with this
 * container's own specs and placed at the top-left corner at its measured size, so later children
 * draw over earlier ones.
 */
package com.evlabex.game.mota50.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 比较特殊的一个viewgroup 用于安放各种不同的组件
 * 
 */
public class GameLayout extends ViewGroup {
	private Context context;

	public GameLayout(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are repositioned only when this container's bounds changed; a pass with
		// unchanged bounds leaves them where they were.
		if (changed) {//如果改变了
			for (int i = 0; i < getChildCount(); i++) {//有多少子view就画多少子view
				View child = getChildAt(i);//得到子view
				if (child.getVisibility() != GONE) {
					child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}

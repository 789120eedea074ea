/*
 * Stand-in for the ViewBadger widget (com.readystatesoftware.viewbadger), which no registry serves as a jar.
 * Written from the app's calls: a small text badge shown at the top right corner of a target view,
 * with the shrunk names the app calls: a() show, b() hide, a(int) badge colour, c().
 */
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		setTextSize(12);
		setGravity(Gravity.CENTER);
		setPadding(8, 2, 8, 2);
		a(Color.RED);
		setVisibility(View.GONE);
		ViewGroup parent = (ViewGroup) target.getParent();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
		if (parent == null) {
			return;
		}
		if (parent instanceof FrameLayout) {
			parent.addView(this, params);
			return;
		}
		// Puts the target into a frame in its place, with the badge over it.
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams targetParams = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout frame = new FrameLayout(context);
		parent.addView(frame, index, targetParams);
		frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		frame.addView(this, params);
	}

	/** Shows the badge. */
	public void a() {
		setVisibility(View.VISIBLE);
	}

	/** Hides the badge. */
	public void b() {
		setVisibility(View.GONE);
	}

	/** Sets the badge's background colour (a rounded rectangle). */
	public void a(int color) {
		float r = 12;
		ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(new float[] { r, r, r, r, r, r, r, r }, null, null));
		shape.getPaint().setColor(color);
		setBackgroundDrawable(shape);
	}

	/** Keeps the badge's size and place as they are (the app calls it after setting a background image). */
	public void c() {
	}
}

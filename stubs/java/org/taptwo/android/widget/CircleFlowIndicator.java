/*
 * Stand-in for the ViewFlow library's circle indicator (org.taptwo.android.widget), which no registry
 * serves as a jar: one dot per page of a ViewFlow, the current page's dot filled.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleFlowIndicator extends View {

	private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewFlow flow;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		fill.setColor(Color.DKGRAY);
		stroke.setColor(Color.GRAY);
		stroke.setStyle(Paint.Style.STROKE);
		stroke.setStrokeWidth(2);
	}

	void setViewFlow(ViewFlow viewFlow) {
		flow = viewFlow;
		invalidate();
	}

	void onSwitched() {
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), resolveSize(24, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = flow == null ? 0 : flow.getChildCount();
		float radius = getHeight() / 4f;
		float gap = radius * 3;
		float x = (getWidth() - gap * (count - 1)) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x + i * gap, getHeight() / 2f, radius, i == flow.getCurrent() ? fill : stroke);
		}
	}
}

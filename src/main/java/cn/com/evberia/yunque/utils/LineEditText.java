/*
 * EditText that draws ruled lines across its width over its text, spaced one line height apart.
 * Lines start at y 3, which is skipped, and run to the view height plus scrollOffset, the largest
 * scroll position seen on a text change. With line height 40 and height 200, lines are drawn at
 * 43, 83, 123 and 163.
 */
package cn.com.evberia.yunque.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class LineEditText extends EditText {
	private float lineSpacing = 0f;
	private float viewHeight = 0f;
	private float scrollOffset = 0f;
	private float firstLineOffset = 3f;
	private float extraOffset = 0f;
	private Paint linePaint = new Paint();
	
	public LineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.linePaint.setStyle(Paint.Style.STROKE);
		this.linePaint.setColor(Color.rgb(196, 196, 174));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
	    this.lineSpacing = getTextSize() + 4.5f;
	    this.lineSpacing = getLineHeight();
	    this.viewHeight = getHeight();
	    for (float y = this.firstLineOffset; y < (this.viewHeight + this.scrollOffset); y += this.lineSpacing) {
	    	if (y != this.firstLineOffset) {
		        canvas.drawLine(1, y, getWidth() - 1, y, this.linePaint);
	    	}
	    }
	}
	
	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
        if (this.scrollOffset < getScrollY()) {
        	this.scrollOffset = getScrollY();
        }
	}
}

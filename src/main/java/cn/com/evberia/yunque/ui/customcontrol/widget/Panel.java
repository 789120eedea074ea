package cn.com.evberia.yunque.ui.customcontrol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * A drawer that slides down above its handle: the last child is the handle, always shown, and a
 * tap on it opens or closes the drawer; the other children are the content, shown only while open.
 */
public class Panel extends LinearLayout implements View.OnClickListener {
	private static final int DURATION = 250;
	private boolean open;
	private PanelListener panelListener;

	public Panel(Context context) {
		this(context, null);
	}

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			getChildAt(getChildCount() - 1).setOnClickListener(this);
		}
		showContent(open);
	}

	public void setOnPanelListener(PanelListener listener) {
		panelListener = listener;
	}

	public boolean isOpen() {
		return open;
	}

	/**
	 * Opens or closes the drawer with a slide, then tells the listener.
	 */
	public void setOpen(boolean open) {
		if (this.open == open) {
			return;
		}
		this.open = open;
		showContent(open);
		if (open) {
			Animation slide = new TranslateAnimation(0, 0, -getHeight(), 0);
			slide.setDuration(DURATION);
			startAnimation(slide);
		}
		if (panelListener != null) {
			if (open) {
				panelListener.onPanelOpened();
			} else {
				panelListener.onPanelClosed();
			}
		}
	}

	@Override
	public void onClick(View handle) {
		setOpen(!open);
	}

	private void showContent(boolean shown) {
		for (int i = 0; i < getChildCount() - 1; i++) {
			getChildAt(i).setVisibility(shown ? VISIBLE : GONE);
		}
	}
}

package cn.com.evberia.yunque.ui.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.unicom.yunque.R;

/**
 * An expandable list that pins the header of the expanded group at its top: tapping the pinned
 * header collapses or expands that group, tapping its check box checks or clears the group.
 */
public class GroupExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	private View pinnedView;
	private int pinnedGroup = -1;
	private GroupExpandListener expandListener;
	private GroupCollapseListener checkListener;

	public GroupExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setPinnedView(View view) {
		pinnedView = view;
		requestLayout();
	}

	public void setScrollListener(GroupExpandListener listener) {
		expandListener = listener;
	}

	public void setGroupListener(GroupCollapseListener listener) {
		checkListener = listener;
	}

	private boolean pinnedShown() {
		return pinnedView != null && pinnedGroup >= 0 && isGroupExpanded(pinnedGroup);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		pinnedGroup = getExpandableListAdapter() == null || totalItemCount == 0 ? -1
				: ExpandableListView.getPackedPositionGroup(getExpandableListPosition(firstVisibleItem));
		if (pinnedShown()) {
			((ContactGroupAdapter) getExpandableListAdapter()).updateGroupHeader(pinnedView, pinnedGroup, true);
		}
		invalidate();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (pinnedView != null) {
			measureChild(pinnedView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pinnedView != null) {
			pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedShown()) {
			drawChild(canvas, pinnedView, getDrawingTime());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (pinnedShown() && event.getY() < pinnedView.getHeight()) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				View checkBox = pinnedView.findViewById(R.id.group_is_check);
				if (event.getX() >= checkBox.getLeft() && event.getX() <= checkBox.getRight()) {
					checkListener.toggleGroupCheck();
				} else {
					expandListener.toggleGroupExpanded();
				}
			}
			return true;
		}
		return super.dispatchTouchEvent(event);
	}
}

/*
 * Implements a ListView whose rows can be dragged by a handle. A press on a row's handle in
 * onInterceptTouchEvent copies the row into a bitmap shown in a floating window. onTouchEvent then
 * moves that window with the finger, collapses the origin row, widens the gap row at the target
 * and scrolls near the edges. On release it removes the window, reports the origin and target
 * positions to the DropListener and restores row heights. Drag handling runs only while a
 * DropListener or GroupDataCallback is set, and a non-null dragView marks an active drag.
 */
package cn.com.evberia.yunque.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.evberia.yunque.utils.DropListener;

/**
 * 实现拖拽ListView功能，还有滚动ListView并同时选择的功能。
 */
public class GroupListView extends ListView {

	public GroupListView(Context context, AttributeSet attrs) {
		// Delegates with defStyle 0, so only the XML attributes configure dragging.
		this(context, attrs, 0);
	}

	public GroupListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Cached once and used only to keep the scroll bounds just clear of the first touch point.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, com.unicom.yunque.R.styleable.DraggableListView, 0, 0);
			// Attribute indices: item height, gap height, handle id, background color, fade mode
			dragItemHeight = a.getDimensionPixelSize(0, 0);
			// Defaults to the row height, so without this attribute the gap row is no taller than
			// a normal row.
			gapHeight = a.getDimensionPixelSize(1, dragItemHeight);
			dragHandleId = a.getResourceId(2, -1);
			dragBackgroundColor = a.getColor(3, 0);
			// 1 fades towards the right edge, 2 towards the left, 0 enables the fling gesture
			// detector, and -1 (unset) does neither.
			fadeMode = a.getInt(4, -1);
			a.recycle();
		}
	}

	private WindowManager windowManager;
	private WindowManager.LayoutParams dragParams;
	/**
	 * Adapter position where the drag began, while dragPosition is the slot the item would drop
	 * into now.
	 */
	int originPosition;
	private int dragPosition;
	/**
	 * Finger distance below the dragged row's top, so the overlay keeps the same grip while it
	 * moves.
	 */
	private int touchOffsetY;
	/**
	 * Screen Y minus view Y, which converts list coordinates into the overlay window's
	 * coordinates.
	 */
	private int rawOffsetY;

	ImageView dragView; // Hovering views
	private Bitmap dragBitmap; // Bitmap copy of what will be dragged

	private int fadeMode = -1;

	private int dragItemHeight = -1;
	private int gapHeight = -1;
	private int dragHandleId = -1;
	private int dragBackgroundColor = 0;

	private int viewHeight;
	/**
	 * Auto-scroll starts when the finger goes above scrollUpperBound or below scrollLowerBound.
	 */
	private int scrollUpperBound;
	private int scrollLowerBound;

	private final int touchSlop;

	/**
	 * Scratch rectangle reused for handle bounds and child hit tests, so touch handling allocates
	 * no Rect.
	 */
	Rect hitRect = new Rect();

	private GestureDetector gestureDetector;
	GroupListCallback flingListener;

	private DropListener dropListener;
	private GroupDataCallback sortListener;


	// Remove the overlay
	final void clearDragView() {
		// Remove the overlay.
		if (dragView != null) {
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(dragView);
			dragView.setImageDrawable(null);
			dragView = null;
		}
		// Reclaim drag bitamp
		if (dragBitmap != null) {
			// The bitmap is recycled only after the window is removed and the ImageView has
			// dropped its drawable, so nothing still draws it.
			dragBitmap.recycle();
			dragBitmap = null;
		}
	}

	/**
	 * Walks the children, restoring each one's normal height and visibility. When the index runs
	 * past the last child it lays out again and continues if new children appeared, returning only
	 * when none remain. With saveSelection the list must have at least one child, because the top
	 * of child 0 is read.
	 */
	final void resetChildLayout(boolean saveSelection) {
		for (int i = 0;; i++) {
			View v = GroupListView.this.getChildAt(i);
			if (v == null) {
				if (saveSelection) {
					int position = getFirstVisiblePosition();
					int y = getChildAt(0).getTop();
					// Setting the same adapter again rebuilds every row view, and
					// setSelectionFromTop then restores the first visible position and its pixel
					// offset.
					setAdapter(getAdapter());
					setSelectionFromTop(position, y);
				} // end of if

				// Redo the layout.
				layoutChildren();

				// If now empty if nothing is visible so we can just return.
				if ((v = getChildAt(i)) == null) {
					return;
				}
			} // end of if (v = getChildAt(i)) == null) 
			  // Request re-layout since we changed the visibility.
			ViewGroup.LayoutParams params = v.getLayoutParams();
			params.height = dragItemHeight;
			v.setLayoutParams(params);
			v.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (flingListener != null) {
			if (gestureDetector == null && fadeMode == 0) {
				// The detector is created lazily on the first intercepted event after a fling
				// listener is set.
				gestureDetector = new GestureDetector(getContext(), new GroupListGestureListener(this));
			}
		}
		if (dropListener != null || sortListener != null) {
			int action = ev.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				int x = (int) ev.getX();
				int y = (int) ev.getY();
				int itemIndex = pointToPosition(x, y);
				if (itemIndex == AdapterView.INVALID_POSITION) {
					break;
				}
				// pointToPosition gives an adapter position, so subtracting the first visible
				// position gives the child index. The row view is cast to ViewGroup.
				ViewGroup item = (ViewGroup) getChildAt(itemIndex - getFirstVisiblePosition());
				touchOffsetY = y - item.getTop();
				// Example: touch at view y 150 with raw y 350 gives an offset of 200.
				rawOffsetY = ((int) ev.getRawY()) - ((y));

				View dragHandle = item.findViewById(dragHandleId);
				Rect hitRect = this.hitRect;
				hitRect.left = dragHandle.getLeft();
				hitRect.right = dragHandle.getRight();
				hitRect.top = dragHandle.getTop();
				hitRect.bottom = dragHandle.getBottom();

				// Only the handle's horizontal span is tested, with strict bounds, so a press
				// anywhere in that column of the row starts a drag.
				if (hitRect.left < x && x < hitRect.right) {
					// The drawing cache must be on for getDrawingCache to supply the row's pixels,
					// which createBitmap then copies.
					item.setDrawingCacheEnabled(true);
					// 为我们要拖拽的item新建一个bitmap
					Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
					// Removes any overlay left from an earlier drag before adding a new one.
					clearDragView();


					WindowManager.LayoutParams params = new WindowManager.LayoutParams();
					params.gravity = Gravity.TOP;
					params.x = 0;
					// Row top in the view plus the raw offset. Example: y 150, touchOffsetY 30 and
					// rawOffsetY 200 put the overlay at 320.
					params.y = y - touchOffsetY + rawOffsetY;

					params.height = WindowManager.LayoutParams.WRAP_CONTENT;
					params.width = WindowManager.LayoutParams.WRAP_CONTENT;
					// Not focusable and not touchable, so touches keep reaching the list and not
					// the overlay.
					params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
					params.format = PixelFormat.TRANSLUCENT;
					params.windowAnimations = 0;

					ImageView imageView = new ImageView(getContext());
					imageView.setBackgroundColor(dragBackgroundColor);
					imageView.setImageBitmap(bitmap);
					dragBitmap = bitmap;

					windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
					windowManager.addView(imageView, params);
					dragView = imageView;
					dragParams = params;

					dragPosition = itemIndex;
					originPosition = dragPosition;

					viewHeight = getHeight();
					int touchSlop = this.touchSlop;
					// Example: height 900, slop 16 and y 200 give min(184, 300) = 184, so a press
					// near the top does not scroll at once.
					scrollUpperBound = Math.min(y - touchSlop, viewHeight / 3);
					scrollLowerBound = Math.max(y + touchSlop, viewHeight * 2 / 3);

					// Returns without calling super, so the ListView's own intercept handling is
					// skipped for this press.
					return false;
				} // end of if

				// With no overlay reference, onTouchEvent treats the gesture as a normal list
				// touch.
				dragView = null;
				break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = false;
		if (gestureDetector != null) {
			// The detector receives every event, including those during a drag.
			gestureDetector.onTouchEvent(ev);
		}

		if ((dropListener == null && sortListener == null) || dragView == null) {
			return super.onTouchEvent(ev);
		}
		int action = ev.getAction();

		switch (action) {

		// In a dragging action:
		// 1. Drag the bitmap to where the finger is.
		// 2. Get the target item and see if we need to exchange.
		// 3. If yes, exchange, expand the space item and redo layout.
		// 4. See if we need to scroll.
		// 5. If yes, scroll.
		case MotionEvent.ACTION_MOVE:
		// DOWN shares the move path and, through the check below, always forces the first row
		// re-layout.
		case MotionEvent.ACTION_DOWN:
			int x = (int) ev.getX();
			int y = (int) ev.getY();

			View item = dragView;
			int itemWidth = item.getWidth();
			float alpha = 1.0f;

			if (fadeMode == 1) {
				// Fade out towards the right edge
				if (x > itemWidth / 2) {
					// Integer half width. Example: width 400 and x 300 give 100 / 200 = 0.5,
					// reaching 0 at the right edge.
					alpha = ((float) (itemWidth - x)) / (itemWidth / 2);
				}
				dragParams.alpha = alpha;
			} else if (fadeMode == 2) {
				// Fade out towards the left edge
				if (x < itemWidth / 2) {
					// Example: width 400 and x 100 give alpha 0.5, reaching 0 at the left edge.
					alpha = ((float) x) / (itemWidth / 2);
				}
				dragParams.alpha = alpha;
			}
			dragParams.y = y - touchOffsetY + rawOffsetY;
			windowManager.updateViewLayout(dragView, dragParams);

			// See how to exchange and exchange
			// Calculate the position which we need to exchange
			int adjusment = 32;
			int targetPosition = -1;
			// Probes a point 32 px above the overlay's top to decide which row the dragged item
			// should follow.
			int realY = y - touchOffsetY - adjusment;
			Rect hitRect = this.hitRect;
			// Scans from the last child upwards along x = 0, and the first row containing the
			// probe wins.
			for (int i = getChildCount() - 1; i >= 0; i--) {
				getChildAt(i).getHitRect(hitRect);
				if (hitRect.contains(0, realY)) {
					targetPosition = i + getFirstVisiblePosition();
					break;
				}
			}

			if (targetPosition >= 0) {
				// The item goes after the row that was hit. Rows past the origin already count the
				// collapsed origin, so only rows at or above it need +1. Example: origin 3 and hit
				// row 2 give 3.
				if (targetPosition <= originPosition) {
					targetPosition += 1;
				}
			} else if (realY < 0) {
				targetPosition = 0;
			}

			if (targetPosition >= 0) {
				if (action == MotionEvent.ACTION_DOWN || targetPosition != dragPosition) {
					dragPosition = targetPosition;
					// When moving down the origin row still fills a child slot above the gap,
					// hence +1. Example: first visible 0, origin 2 and target 5 give child 6.
					int expandIndex = dragPosition - getFirstVisiblePosition();
					if (dragPosition > originPosition) {
						expandIndex += 1;
					}
					View originItem = getChildAt(originPosition - getFirstVisiblePosition());
					for (int i = 0;; i++) {
						View v = getChildAt(i);
						if (v == null) {
							break;
						}
						int height = dragItemHeight;
						int visibility = View.VISIBLE;

						if (v.equals(originItem)) {
							// The moving item.
							if (dragPosition != originPosition) {
								// Collapsed to 1 px once the item has left its slot. Over its own
								// slot it keeps full height but turns invisible, leaving the hole
								// in place.
								height = 1;
							} else {
								visibility = View.INVISIBLE;
							}
						} else if (i == expandIndex && dragPosition < getCount() - 1) {
							// The expanded space item.
							height = gapHeight;
						}

						ViewGroup.LayoutParams params = v.getLayoutParams();
						params.height = height;
						v.setLayoutParams(params);
						v.setVisibility(visibility);
					} // end of for (int i = 0; ; i++)
				}

				// Widen the scroll bounds back once the finger leaves the start area
				if (y >= (viewHeight / 3)) {
					// Once the finger leaves the start area, the bounds return to the thirds of
					// the view.
					scrollUpperBound = viewHeight / 3;
				}

				if (y <= (viewHeight * 2 / 3)) {
					scrollLowerBound = viewHeight * 2 / 3;
				}

				// See if we need to scroll..
				int scrollVelocity = 0;
				if (y > scrollLowerBound) {
					// Example: height 900 and lower bound 600 give 4 px per event at y 700 and 16
					// past the midpoint of 750.
					scrollVelocity = ((y > (viewHeight + scrollLowerBound) / 2) ? 16 : 4);
				} else if (y < scrollUpperBound) {
					// Example: upper bound 300 gives -4 at y 200 and -16 below y 150.
					scrollVelocity = ((y < scrollUpperBound / 2) ? -16 : -4);
				}
				if (scrollVelocity != 0) {
					int position = pointToPosition(0, viewHeight / 2);
					if (position == INVALID_POSITION) {
						// If the middle point falls on a divider, a point one divider plus 64 px
						// lower is tried.
						position = pointToPosition(0, viewHeight / 2 + getDividerHeight() + 64);
					}
					View child = getChildAt(position - getFirstVisiblePosition());
					if (child != null) {
						// Scrolls by moving the middle row's top; a positive velocity pulls it up
						// and reveals later rows.
						int newTop = child.getTop() - scrollVelocity;
						setSelectionFromTop(position, newTop);
					}
				} //end of if (scrollVelocity != 0) {
			} //addEnd of if (targetPosition >= 0) {
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			Rect r = this.hitRect;
			dragView.getDrawingRect(r);

			clearDragView();

			// A drop is reported only for a target within 0 to getCount() - 1.
			if (dropListener != null && dragPosition >= 0 && dragPosition < getCount()) {
				dropListener.onDrop(originPosition, dragPosition);
			}

			// Restores row heights without rebuilding the adapter.
			resetChildLayout(false);
			break;

		default:
			break;
		}

		handled = true;
		// Returns true for every action during a drag, so the ListView's own scrolling and clicks
		// do not run.
		return handled;
	}
}

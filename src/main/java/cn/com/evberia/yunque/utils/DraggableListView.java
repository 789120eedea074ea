/*
 * ListView whose rows can be dragged by a handle view to a new position or flung away. A press on
 * the handle snapshots the row into a floating window image. onTouchEvent moves the image, resizes
 * rows to open a gap at the target and auto-scrolls near the edges. On release it reports the move
 * to DropListener and resets every row to itemHeight. FlingDismissListener shares dragImage,
 * hitRect and originPosition to remove a row.
 */
package cn.com.evberia.yunque.utils;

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

import com.unicom.yunque.R;

public class DraggableListView extends ListView {
	private final int touchSlop;
	public DraggableListView(Context context, AttributeSet attributes)
	{
		this(context, attributes, 0);
	}

	public DraggableListView(Context context, AttributeSet attributes, int defStyle)
	{
		super(context, attributes, defStyle);
		
		touchSlop	= ViewConfiguration.get(context).getScaledTouchSlop();

		if (attributes != null)
		{
			// Attributes are read by index: 0 is the row height and 1 the gap height, which
			// defaults to the row height. 2 is the handle view id and 3 the image background,
			// transparent by default. 4 is the fade mode: 0 enables fling removal, and 1 or 2 fade
			// the image toward the right or left.
			TypedArray a = getContext().obtainStyledAttributes(attributes, R.styleable.DraggableListView, 0, 0);

			this.itemHeight			= a.getDimensionPixelSize(0, 0);
			this.spacerHeight		= a.getDimensionPixelSize(1, this.itemHeight);
			this.handleViewId		= a.getResourceId(2, -1);
			this.dragBackgroundColor= a.getColor(3, 0x00000000);
			this.fadeMode = a.getInt(4, -1);
			
			a.recycle();
		}
	}

	private DropListener dropListener;
	RemoveListener removeListener;
	private DragStartListener dragStartListener;

	ImageView dragImage;
	private int dragPosition;
	private int touchOffsetY;
	private int rawOffsetY;
	private WindowManager windowManager;
	private WindowManager.LayoutParams dragParams;
	Rect hitRect = new	Rect();
	private Bitmap dragBitmap;

	private int	itemHeight = -1;
	private int	spacerHeight = -1;
	private int	listHeight;
	private int	topScrollBound;
	private int	bottomScrollBound;
	int	originPosition;
	private int	fadeMode = -1;

	private int	handleViewId = -1;
	private int	dragBackgroundColor = 0;

	private GestureDetector	gestureDetector;

	/**
	 * Removes the floating image from the window manager and recycles its bitmap. It runs before
	 * each new snapshot and at drop or fling removal, so at most one overlay exists.
	 */
	final void recycleDragViews()
	{
		if	(this.dragImage != null)
		{
			final	WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(this.dragImage);

			this.dragImage.setImageDrawable(null);
			this.dragImage = null;
		}

		if	(this.dragBitmap != null)
		{
			this.dragBitmap.recycle();
			this.dragBitmap = null;
		}
	}

	/**
	 * Resets every attached row to itemHeight and VISIBLE, undoing the gap and the collapsed
	 * origin. Past the last child it can re-set the adapter while keeping the first visible
	 * position and its offset. It then relayouts and stops only when the same index still yields
	 * no child.
	 */
	void resetItemHeights(boolean restoreSelection)
	{
		for	(int index = 0; ; index++)
		{
			View view = this.getChildAt(index);

			if	(view == null)
			{
				if (restoreSelection)
				{
					final int selectIndex = this.getFirstVisiblePosition();
					final int selectOffset = this.getChildAt(0).getTop();

					this.setAdapter(getAdapter());
					this.setSelectionFromTop(selectIndex, selectOffset);
				}

				this.layoutChildren();

				if	((view = this.getChildAt(index)) == null)
				{
					break;
				}
			}

			ViewGroup.LayoutParams viewLayoutParams = view.getLayoutParams();
			viewLayoutParams.height	= this.itemHeight;
			view.setLayoutParams(viewLayoutParams);

			view.setVisibility(View.VISIBLE);
		}
	}

	public final void setOnDropListener(DropListener dropListener)
	{
		this.dropListener = dropListener;
	}

	public final void setOnRemoveListener(RemoveListener removeListener)
	{
		this.removeListener = removeListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		// The fling detector is built lazily, only when a remove listener exists and fadeMode is
		// 0, so fading and fling removal never apply together.
		if	((this.removeListener != null) && (this.gestureDetector == null))
		{
			if	(this.fadeMode == 0)
			{
				this.gestureDetector = new GestureDetector(this.getContext(), new FlingDismissListener(this));
			}
		}
		
		if ((this.dragStartListener == null) && (this.dropListener == null))
		{
			return super.onInterceptTouchEvent(event);
		}

		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				final int x = (int) event.getX();
				final int y = (int) event.getY();
				final int itemNumber = this.pointToPosition(x, y);

				if (itemNumber == AdapterView.INVALID_POSITION)
				{
					break;
				}

				ViewGroup item = (ViewGroup) this.getChildAt(itemNumber - this.getFirstVisiblePosition());
				// touchOffsetY is the finger's distance below the row top and rawOffsetY is the
				// view's offset on screen. Together they place the floating image's top where the
				// row's top sits on screen.
				this.touchOffsetY = y - item.getTop();
				this.rawOffsetY	= (int)event.getRawY() - y;

				View dragHandle = item.findViewById(this.handleViewId);
				Rect hitRect	= this.hitRect;
				hitRect.left	= dragHandle.getLeft();
				hitRect.right	= dragHandle.getRight();
				hitRect.top		= dragHandle.getTop();
				hitRect.bottom	= dragHandle.getBottom();

				// Only the handle's horizontal span is compared, so a press anywhere in that
				// column of the row starts a drag.
				if (hitRect.left < x && x < hitRect.right)
				{
					item.setDrawingCacheEnabled(true);

					// Copy the drawing cache into a separate bitmap
					Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());

					final	WindowManager.LayoutParams layoutParams	= new WindowManager.LayoutParams();
					this.dragParams = layoutParams;
					layoutParams.gravity = Gravity.TOP;
					layoutParams.x = 0;
					layoutParams.y = y - this.touchOffsetY + this.rawOffsetY;
					layoutParams.height	= WindowManager.LayoutParams.WRAP_CONTENT;
					layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
					layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
					layoutParams.format = PixelFormat.TRANSLUCENT;
					layoutParams.windowAnimations = 0;

					this.recycleDragViews();

					ImageView imageView = new ImageView(this.getContext());
					imageView.setBackgroundColor(this.dragBackgroundColor);
					imageView.setImageBitmap(bitmap);
					this.dragBitmap	= bitmap;

					this.windowManager = (WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE);
					this.windowManager.addView(imageView, layoutParams);
					this.dragImage = imageView;

					this.dragPosition = itemNumber;
					this.originPosition	= this.dragPosition;
					this.listHeight	= this.getHeight();
					
					// Bounds start at the thirds of the height but are pushed past the touch
					// point. With height 900, y 100 and slop 16, top = min(84, 300) = 84 and
					// bottom = max(116, 600) = 600.
					this.topScrollBound = Math.min(y - this.touchSlop, this.listHeight / 3);
					this.bottomScrollBound = Math.max(y + this.touchSlop, this.listHeight * 2 / 3);

					// Returning false leaves the gesture to onTouchEvent, which takes over because
					// dragImage is now set.
					return false;
				}

				// A press off the handle clears dragImage, so onTouchEvent falls back to normal
				// list handling.
				this.dragImage	= null;
			}
			return super.onInterceptTouchEvent(event);

			case MotionEvent.ACTION_UP:
			default:
				break;
		}

		return	super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (this.gestureDetector!= null)
		{
			this.gestureDetector.onTouchEvent(event);
		}

		if (((this.dragStartListener != null) || (this.dropListener != null)) && (this.dragImage != null))
		{
			final int action = event.getAction();

			switch (action)
			{
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				{
					Rect r = this.hitRect;

					this.dragImage.getDrawingRect(r);

					this.recycleDragViews();

					// onDrop gets the start and final target only when the target is within the
					// adapter count; rows are reset either way.
					if (this.dropListener != null && this.dragPosition >= 0 && this.dragPosition < this.getCount())
					{
						this.dropListener.onDrop(this.originPosition, this.dragPosition);
					}

					this.resetItemHeights(false);
					break;
				}

				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
				{
					int x = (int) event.getX();
					int y = (int) event.getY();
					float alpha = 1.0f;
					int width = dragImage.getWidth();
					// Mode 1 lowers alpha past the right half: width 480 and x 360 give 120 / 240
					// = 0.5. Mode 2 mirrors this on the left, where x 60 gives 0.25.
					if(fadeMode == 1)
					{
						if (x > width / 2) {
							alpha = ((float) (width - x)) / (width / 2);
						}
						dragParams.alpha = alpha;
					}
					else if(fadeMode == 2)
					{
						if (x < width / 2) {
							alpha = ((float) x) / (width / 2);
						}
						dragParams.alpha = alpha;
					}
					this.dragParams.y = y - this.touchOffsetY + this.rawOffsetY;

					this.windowManager.updateViewLayout(this.dragImage, this.dragParams);

					// hitY is the dragged row's top raised by 32 px. Children are scanned from the
					// bottom for the one containing it at x 0.
					final int hitY = y - this.touchOffsetY - 32;
					Rect rect = this.hitRect;
					int index = -1;

					for (int i = this.getChildCount() - 1; i >= 0; i -= 1)
					{
						final View child = this.getChildAt(i);

						child.getHitRect(rect);

						if (rect.contains(0, hitY))
						{
							index = i + this.getFirstVisiblePosition();
							break;
						}
					}

					if	(index >= 0)
					{
						// Targets at or above the origin shift down by one: with origin 3, row 2
						// gives 3, row 3 gives 4 and row 5 stays 5. Above the list the target is
						// 0; otherwise layout and scrolling are skipped.
						if	(index <= this.originPosition)
						{
							index++;
						}
					}
					else if	(hitY < 0)
					{
						index =	0;
					}

					if	(index >= 0)
					{
						if	(action	== MotionEvent.ACTION_DOWN || index != this.dragPosition)
						{
							if	(this.dragStartListener != null)
							{
								final DragStartListener dragStartListener = this.dragStartListener;
								final int dragPosition	= this.dragPosition;
							}

							this.dragPosition =	index;

							int spacerIndex =  this.dragPosition - this.getFirstVisiblePosition();

							if	(this.dragPosition > this.originPosition)
							{
								spacerIndex	+= 1;
							}

							// The origin row is hidden at full height while the target equals it,
							// and collapsed to 1 px otherwise. The row at spacerIndex gets
							// spacerHeight unless the target is the last position.
							final View originView = this.getChildAt(this.originPosition - this.getFirstVisiblePosition());

							for (int i = 0; ; i += 1)
							{
								final View view = this.getChildAt(i);

								if	(view == null)
								{
									break;
								}

								int height = this.itemHeight;
								int visibility = View.VISIBLE;

								if	(view.equals(originView))
								{
									if	(this.dragPosition == this.originPosition)
									{
										visibility = View.INVISIBLE;
									}
									else
									{
										height = 1;
									}
								}
								else if	(i == spacerIndex && this.dragPosition < this.getCount() - 1)
								{
									height = this.spacerHeight;
								}

								final ViewGroup.LayoutParams viewLayoutParams =	view.getLayoutParams();
								viewLayoutParams.height	= height;
								view.setLayoutParams(viewLayoutParams);
								view.setVisibility(visibility);
							}
						}

						int scrollSpeed	= 0;

						if	(y >= this.listHeight /	3)
						{
							this.topScrollBound = this.listHeight /	3;
						}

						if	(y <= (this.listHeight * 2) / 3)
						{
							this.bottomScrollBound = (this.listHeight * 2) / 3;
						}

						if (y > this.bottomScrollBound)
						{
							// With height 900 and bottom bound 600, y 700 scrolls by 4 and y 800,
							// past 750, by 16. Upward scrolling mirrors this with negative speeds.
							scrollSpeed = y > (this.listHeight + this.bottomScrollBound) / 2 ? 16 : 4;
						}
						else if (y < this.topScrollBound)
						{
							scrollSpeed = y < this.topScrollBound / 2 ? -16 : -4;
						}

						if	(scrollSpeed != 0)
						{
							// Shifts the row at mid-height by the speed. If mid-height lands on a
							// divider, a point lower by the divider height plus 64 px is tried
							// instead.
							int scrollItemNumber = this.pointToPosition(0, this.listHeight / 2);

							if	(scrollItemNumber == AdapterView.INVALID_POSITION)
							{
								scrollItemNumber = this.pointToPosition(0, this.listHeight / 2 + this.getDividerHeight() + 64);
							}

							final View scrollItemView = this.getChildAt(scrollItemNumber - this.getFirstVisiblePosition());

							if	(scrollItemView != null)
							{
								this.setSelectionFromTop(scrollItemNumber, scrollItemView.getTop() - scrollSpeed);
							}
						}
					}
				}
				break;

				case MotionEvent.ACTION_OUTSIDE:
					break;
			}

			return true;
		}

		return	super.onTouchEvent(event);
	}
}

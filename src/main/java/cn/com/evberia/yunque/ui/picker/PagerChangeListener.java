/*
 * Watches the picker's ViewPager and decides when the shared selection data needs a refresh. The
 * current page index is stored in the host's selectedCount field, and pendingSelect remembers
 * whether the last page was showing. When the user leaves the last page and one of its items was
 * unchecked, selectedItems is rebuilt from allItems, and every page and the host's count display
 * get the new size. The data refresh itself waits until a page change has settled and a change
 * flag is set.
 */
package cn.com.evberia.yunque.ui.picker;

import android.support.v4.view.ViewPager;
import android.util.Log;

import cn.com.evberia.yunque.model.SelectableItem;

import java.util.ArrayList;

final class PagerChangeListener implements ViewPager.OnPageChangeListener {
	final ContactPickerEx pager;
	
	PagerChangeListener(ContactPickerEx contactPickerEx) {
		pager = contactPickerEx;
	}

	@Override
	public final void onPageSelected(int position) {
		Log.d(ContactPickerEx.TAG, "onPageSelected" + " position = " + position);
		// Here the host's selectedCount holds the page index, not a number of items.
		pager.selectedCount = position;
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		Log.w(ContactPickerEx.TAG, "onPageScrolled position = " + position
				+ " positionOffset = " + positionOffset + " positionOffsetPixels = " + 
				positionOffsetPixels);
	}
    
    /**
     * SCROLL_STATE_IDLE: 空闲，表示页面状态稳定。. 当用户没有任何交互或停止操作时，转变成此状态
	 * SCROLL_STATE_DRAGGING: （触摸）拖动页面 
	 * SCROLL_STATE_SETTLING：向指定位置跳转时的 动画，以及将页面快速归位功能
     */
	@Override
	public final void onPageScrollStateChanged(int state) {
		Log.i(ContactPickerEx.TAG, "onPageScrollStateChanged state = " + state);
		
		// 跨页了时判断数据是否有变化，有则刷新，无则不作处理
		if (state == ViewPager.SCROLL_STATE_SETTLING) {
			// pendingRefresh is set when the pager animates to a page, and stays set until the
			// refresh below consumes it.
			pager.pendingRefresh = true;
		}

		// 确定是否是最后一页
		boolean isLastPage = (pager.selectedCount == pager.pagerAdapter.getCount() - 1) ? true
				: false;
		
		// 如果上一页是最后一页，而且当前页不为最后一页，则将选择项目（已选项）更新
		boolean wasLastPage = pager.pendingSelect;
		// pendingSelect holds whether the last page was showing at the previous call. For example,
		// with 3 pages, moving from index 2 to index 1 gives wasLastPage true and isLastPage
		// false.
		pager.pendingSelect = isLastPage;
		if (wasLastPage && !pager.pendingSelect) {
			// 看已选项目中是否有被取消选中的
			for (SelectableItem selItem : (ArrayList<SelectableItem>)pager.selectedItems) {
				if (!selItem.selected) {
					// One unchecked item is enough to rebuild the whole list.
					pager.selectAllFlag = true;
					break;
				}
			}
			
			// 如果有，则把所有项目中选中的设置为已选
			if (pager.selectAllFlag) {
				// 把已经选择的设置成当前项目中有的
				pager.selectedItems.clear();
				// selectedItems is refilled in allItems order with every item still flagged
				// selected.
				for (SelectableItem selItem : (ArrayList<SelectableItem>)pager.allItems) {
					if (selItem.selected) {
						pager.selectedItems.add(selItem);
					}
				}
				
				// 更新所有页面的选中项目数。
				for (int i = 0, size = pager.pagerAdapter.getCount(); i < size; ++i) {
					((BaseContactFragment)pager.pagerAdapter.getItem(i)).selectedCount = pager.selectedItems.size();
				}
				
				// 更新选中项目数
				pager.updateSelectionCount(pager.selectedItems.size());
			}
		}	
		Log.e(ContactPickerEx.TAG, "onPageScrollStateChanged isLastPage = " + isLastPage + " state = " + state + 
				" isSelectCountChangedByLastFragment = " + pager.selectAllFlag);
		 
		// 看是否需要刷新数据
		if (pager.pendingRefresh && (pager.selectAllFlag || pager.refreshFlag)) {
			// Only pendingRefresh and selectAllFlag are reset before the refresh runs.
			Log.e(ContactPickerEx.TAG, "onPageScrollStateChanged 跨过页，而且有数据变化，刷新");
			// 标志数据已经刷新，并设置刷新状态为false
			pager.pendingRefresh = false;
			pager.selectAllFlag  = false;
			
			// 刷新数据
			pager.refreshPickerData();
			
			// 刷新数据
			pager.pagerAdapter.notifyDataSetChanged();
		}
	}
}

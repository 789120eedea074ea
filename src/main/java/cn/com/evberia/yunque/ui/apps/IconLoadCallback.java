/*
 * Receives icons fetched for AppGridAdapter and puts each on the grid cell whose tag equals its
 * URL, scaled to the adapter's 108×108.
 */
package cn.com.evberia.yunque.ui.apps;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import cn.com.evberia.yunque.utils.BitmapUtils;
import cn.com.evberia.yunque.utils.DrawableLoadListener;

final class IconLoadCallback implements DrawableLoadListener {

	
	final AppGridAdapter adapter;
	
	IconLoadCallback( AppGridAdapter paramToolsGridAdapter) {
		this.adapter = paramToolsGridAdapter;
	}
	@Override
	public void onDrawableLoaded(Drawable paramDrawable, String paramString) {
		 TextView tv = (TextView) adapter.fragment.gridView.findViewWithTag(paramString);  
	        // A cell no longer in the grid or a failed load is skipped, and only the first view
	        // carrying that tag is updated.
	        if ((tv != null) && (paramDrawable != null)){
	           paramDrawable = BitmapUtils.resizeDrawable(paramDrawable,108,108);
	            tv.setCompoundDrawablesWithIntrinsicBounds(null,paramDrawable,null,null);
	            
	        }
	}

}

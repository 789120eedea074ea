/*
 * Fills each cell of a tools grid from one ItemGroup. Items with no URL are built-in tools whose
 * label and top icon come from resource ids. Items with a URL show their text at once and ask the
 * fragment's DrawableLoader for the icon, tagging the cell with that URL so IconLoadCallback can
 * find it later.
 */
package cn.com.evberia.yunque.ui.apps;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.evberia.yunque.model.App;
import cn.com.evberia.yunque.model.ItemGroup;
import cn.com.evberia.yunque.utils.BitmapUtils;

import com.unicom.yunque.R;

final class AppGridAdapter extends BaseAdapter {
	
	
	
	final AppGridFragment fragment;
	// LayoutInflater这个类可以将一个布局XML文件转换为一个View对象
	private LayoutInflater inflater;
	private ItemGroup appGroup;

	AppGridAdapter(AppGridFragment paramToolsGridFragment, Context paramContext,
			ItemGroup appGroup) {
		this.fragment = paramToolsGridFragment;
		this.inflater = LayoutInflater.from(paramContext);
		this.appGroup = appGroup;
	}

	private App getApp(int position) {
		// The cast is unchecked, so every entry in the group's item list must be an App.
		return (App) (this.appGroup.getItems().get(position));
	}

	public final int getCount() {
		return this.appGroup.getItems().size();
	}

	public final Object getItem(int paramInt) {
		return getApp(paramInt);
	}

	public final long getItemId(int paramInt) {
		// Every item reports id 0, and ItemClickListener finds the App by position instead.
		return 0L;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {

		View componentView = this.inflater.inflate(R.layout.tools_gv_item, null);
		App app = getApp(position);
		TextView tvTitle = (TextView) componentView .findViewById(R.id.tools_gv_item_tv);
		// The defaults built in Apps.onCreate set only size and flags, so they take this branch:
		// getFlags() is used as a string resource id and getSize() as a drawable resource id.
		if (app.getUrl() == null) {
			tvTitle.setText(app.getFlags());
			// 动态的修改Drawable位置,左上右下
			tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, fragment.getResources().getDrawable(app.getSize()), null, null);
		} else {
			
			tvTitle.setText(app.getIcon());
			tvTitle.setTag(app.getUrl());
			// A non-null result is scaled to 108×108 and shown now. On null, the bundled icon
			// stays until the callback swaps in the real one.
			Drawable icon = fragment.iconLoader.loadDrawable(app.getUrl(),new IconLoadCallback(this));
			if (icon != null) {
				icon = BitmapUtils.resizeDrawable(icon, 108, 108);
				tvTitle.setCompoundDrawablesWithIntrinsicBounds(null,icon , null,null);
			}else{
				tvTitle.setCompoundDrawablesWithIntrinsicBounds(null,fragment.getResources().getDrawable(R.drawable.icon) , null,null);
			}
			
			

		}

		return componentView;
	}
}

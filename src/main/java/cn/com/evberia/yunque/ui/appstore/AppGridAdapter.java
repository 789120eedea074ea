/*
 * Supplies the icon cells of one store page: each cell is a TextView from app_gv_item whose label
 * and top icon come from an App in the list handed over by AppStorePageAdapter. Apps without a URL
 * take a local drawable resource. Apps with a URL are loaded through the owner's shared
 * DrawableLoader and scaled by the owner's zoomDrawable. Each such TextView is tagged with its URL
 * so that TagImageCallback can find it under the owner's rootView when an image arrives later.
 */
package cn.com.evberia.yunque.ui.appstore;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.evberia.yunque.model.App;

import com.unicom.yunque.R;

import java.util.ArrayList;

final class AppGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Must hold App elements only; getApp casts without checking, so any other element fails with
	 * ClassCastException when the cell is drawn.
	 */
	private ArrayList apps;
	final AppStorePageAdapter owner;

	AppGridAdapter(AppStorePageAdapter owner, Context context, ArrayList apps) {
		super();
		this.owner = owner;
		this.inflater = LayoutInflater.from(context);
		this.apps = apps;
	}

	private App getApp(int position) {
		return ((App) this.apps.get(position));
	}

	public final int getCount() {
		return this.apps.size();
	}

	public final Object getItem(int position) {
		return getApp(position);
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.app_gv_item, null);
		App app = getApp(position);
		TextView tv = (TextView) convertView.findViewById(R.id.app_gv_item_tv);
		// A null URL marks a local app: getFlags() supplies the label and getSize() is used as a
		// drawable resource id, and a value of 0 or less leaves the cell without an icon.
		if (app.getUrl() == null) {
			tv.setText(app.getFlags());
			if (app.getSize() > 0) {
				Drawable src = this.owner.context.getResources().getDrawable(
						app.getSize());
				if (src != null) {
					tv.setCompoundDrawablesWithIntrinsicBounds(null, src, null,
							null);
				} else {
					tv.setCompoundDrawablesWithIntrinsicBounds(null,
							this.owner.context.getResources().getDrawable(
									R.drawable.default_app_icon), null, null);
				}
			}
		} else {
			tv.setText(app.getIcon());
			// The tag must equal the URL passed to loadDrawable, because TagImageCallback looks
			// the TextView up by that string.
			tv.setTag(app.getUrl());
			if (app.getId() != 0) {
				Drawable src = owner.imageLoader.loadDrawable(app
						.getUrl(), new TagImageCallback(this));
				// A null result shows the default icon; the callback passed in can swap in the
				// loaded image afterwards.
				if (src != null) {
					Log.i("getView",
							"zoomDrawable width:"
									+ src.getIntrinsicWidth()
									+ " --> "
									+ (int) (src.getIntrinsicWidth()
											* owner.getScale() + 0.5f));
					tv.setCompoundDrawablesWithIntrinsicBounds(null,
							owner.zoomDrawable(src), null, null);
				} else {
					tv.setCompoundDrawablesWithIntrinsicBounds(null,
							this.owner.context.getResources().getDrawable(
									R.drawable.default_app_icon), null, null);
				}
			} else {
				// An App with a URL but id 0 gets the add icon instead of a loaded image.
				tv.setCompoundDrawablesWithIntrinsicBounds(null, this.owner.context
						.getResources().getDrawable(R.drawable.ic_tools_add_nor), null,
						null);
			}
		}
		return convertView;
	}
}

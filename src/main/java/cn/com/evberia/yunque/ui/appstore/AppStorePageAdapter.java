/*
 * Splits an ItemGroup of apps into pages of four and gives each page a GridView backed by a fresh
 * AppGridAdapter and AppItemClickListener. The helper classes reach back into this adapter for
 * shared state: the context, the rootView used for tag lookups, the cached mobileBound flag and
 * one DrawableLoader for all pages. It also scales loaded icons to the screen density and shows
 * the "no longer prompt" dialog that gates some tools.
 */
package cn.com.evberia.yunque.ui.appstore;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.ItemGroup;
import cn.com.evberia.yunque.utils.BitmapUtils;
import cn.com.evberia.yunque.utils.DrawableLoader;

import com.unicom.yunque.R;

import java.util.ArrayList;

public final class AppStorePageAdapter extends BaseAdapter {

	View rootView;
	Context context;
	private LayoutInflater inflater;
	protected ItemGroup appList;
	private int appCount;
	private int pageCount;
	private String accountId;
	boolean mobileBound;
	private GridView gridView;
	private AppGridAdapter gridAdapter;
	DrawableLoader imageLoader;

	public AppStorePageAdapter(Context context, View view, ItemGroup apps) {
		super();
		this.rootView = view;
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.appList = apps;
		this.appCount = appList.getItems().size();
		// Ceiling of appCount / 4: 10 apps give 10 / 4 + 1 = 3 pages, 8 apps give 2, and 0 apps
		// give 0.
		this.pageCount = (appCount % 4 == 0) ? (appCount / 4)
				: (appCount / 4 + 1);

		accountId = YunQueApplication.userPreferences.getString(
				"account_id", "-1");

		mobileBound = (YunQueApplication.userPreferences.getInt(
				"is_mobile_bind", 0) == 1);

		imageLoader = new DrawableLoader(context);
	}

	/**
	 * 获得当前机型的放大倍数
	 */
	final float getScale() {
		// Returns a fixed icon factor per exact density value: 0.75 gives 0.3, 1 gives 0.67, 1.5
		// gives 2.2 and any other density 5.1; models whose name contains the checked marker get
		// 2.5 whatever their density.
		float scale = context.getResources().getDisplayMetrics().density;
		Log.d("AppStorePageAdapter", "scale:" + scale);
		if (Build.MODEL.contains("HTC")) {
			return 2.5f;
		} else if (scale == 0.75) {
			return 0.3f;
		} else if (scale == 1) {
			return 0.67f;
		} else if (scale == 1.5) {
			return 2.2f;
		} else {
			return 5.1f;
		}
	}

	/**
	 * 按当前机型的放大倍数缩放图标
	 */
	final BitmapDrawable zoomDrawable(Drawable drawable) {
		// Both sides are multiplied by getScale and rounded by adding 0.5 before truncating; for
		// example, a 48-pixel icon at density 1 becomes (int)(48 × 0.67 + 0.5) = 32.
		// resizeDrawable's result must be a BitmapDrawable for the cast.
		return new BitmapDrawable(((BitmapDrawable) BitmapUtils.resizeDrawable(
				drawable,
				(int) (getScale() * drawable.getIntrinsicWidth() + 0.5f),
				(int) (getScale() * drawable.getIntrinsicHeight() + 0.5f)))
				.getBitmap());
	}

	/**
	 * 获得每页的应用集合
	 */
	private ArrayList getPageApps(int position) {
		ArrayList apps = new ArrayList();

		for (int i = 0; i < 4; i++) {
			// The bound check leaves the last page short: with 10 apps, page 2 takes indices 8 and
			// 9 and skips 10 and 11.
			if (position * 4 + i < this.appCount) {
				apps.add(this.appList.getItems().get(
						(position * 4 + i) % this.appCount));
			}
		}
		return apps;
	}

	/**
	 * 展示弹出提示框
	 */
	final void showPromptDialog(int titleId, int messageId, String key) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.moretwo_dialog_message,
				null);
		CheckBox ch = (CheckBox) dialogView
				.findViewById(R.id.no_longer_prompted);
		// The checkbox starts from the stored preference for key, and PromptConfirmListener writes
		// its state back under that key on OK.
		ch.setChecked(YunQueApplication.userPreferences.getBoolean(key,
				false));

		builder.setTitle(titleId);
		builder.setMessage(messageId);
		builder.setView(dialogView);
		// The title id doubles as the action code that PromptConfirmListener switches on, so it
		// must be one of the tool titles handled there; Cancel leaves the preference unchanged.
		builder.setPositiveButton(R.string.OkButton, new PromptConfirmListener(
				this, key, ch, titleId)).setNegativeButton(
				R.string.CancelButton, null).create().show();
	}

	public final int getCount() {
		return this.pageCount;
	}

	public final Object getItem(int position) {
		return getPageApps(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// The page view is reused when one is passed in, but the grid gets a new adapter and
		// listener on each call; gridView and gridAdapter only hold the page built last.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.apptype_list_item_page, null);
		}

		gridView = (GridView) convertView.findViewById(R.id.apps_gv);
		gridView.setSelector(new ColorDrawable(0));
		gridView.setOnItemClickListener(new AppItemClickListener(this));
		gridAdapter = new AppGridAdapter(this, this.context,
				getPageApps(position));
		gridView.setAdapter(gridAdapter);

		return convertView;
	}
}

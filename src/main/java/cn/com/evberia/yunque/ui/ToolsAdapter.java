/*
 * Supplies the cells of the tools grid from a list of App entries, each cell being a TextView with
 * its icon above the label. Entries without a URL are built-in tools whose label and drawable come
 * from resource ids held in the flags and size fields. Entries with a URL show the icon field as
 * text and load a remote drawable through the tools screen's helper, with ToolsIconCallback
 * finishing the job later.
 */
package cn.com.evberia.yunque.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.evberia.yunque.model.App;
import cn.com.evberia.yunque.utils.BitmapUtils;

import com.unicom.yunque.R;

import java.util.ArrayList;

final class ToolsAdapter extends BaseAdapter {
    private ArrayList apps;
    private LayoutInflater inflater;

    ToolsAdapter(Tools tools, Context context, ArrayList arraylist) {
        this.tools = tools;
        inflater = LayoutInflater.from(context);
        apps = arraylist;
    }

    private App getApp(int position) {
        return (App) apps.get(position);
    }

    @Override
    public final int getCount() {
        return apps.size();
    }

    @Override
    public final Object getItem(int i) {
        return getApp(i);
    }

    @Override
    public final long getItemId(int i) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        // A new view is inflated on every call, and the view passed in for reuse is ignored.
        view = inflater.inflate(R.layout.tools_gv_item, null);
        App app = getApp(i);
        TextView textView = (TextView) view.findViewById(R.id.tools_gv_item_tv);
        if (app.getUrl() == null) {
            textView.setText(app.getFlags());
            textView.setCompoundDrawablesWithIntrinsicBounds(null, tools.getResources().getDrawable(app.getSize()), null, null);
        } else {
            textView.setText(app.getIcon());
            textView.setTag(app.getUrl());
            // The icon is loaded asynchronously; the callback finds the view again by its tag
            Drawable drawable = tools.helper.loadDrawable(app.getUrl(), new ToolsIconCallback(this));
            // A drawable returned right away is scaled to 108 by 108; when the helper returns
            // null, the default app icon shows until the callback runs.
            if (drawable == null) {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, tools.getResources().getDrawable(R.drawable.icon), null, null);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, BitmapUtils.resizeDrawable(drawable, 108, 108), null, null);
            }
        }
        return view;
    }

    final Tools tools;
}

/*
 * Caches the label TextView of a grid cell so ToolsGridAdapter can reuse recycled cells.
 */
package cn.com.evberia.yunque.ui.ocr;

import android.widget.TextView;

final class ToolsViewHolder {
    
    final ToolsGridAdapter adapter;
    
    ToolsViewHolder(ToolsGridAdapter adapter) {
        this.adapter = adapter;
    }
    
    TextView label;
}

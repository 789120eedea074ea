/*
 * Toggles the checkbox in a tapped row of the owning fragment's selected list and copies its new
 * state onto the matching SelectableItem. It then moves the fragment's running selectedCount up or
 * down by one and reports the new total to its SelectionCountListener.
 */
package cn.com.evberia.yunque.ui.picker;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import cn.com.evberia.yunque.model.SelectableItem;

import com.unicom.yunque.R;

final class CheckItemClickListener implements AdapterView.OnItemClickListener {

    CheckItemClickListener(SelectedContactFragment selectedContactFragment) {
      super();
      this.owner = selectedContactFragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
      SelectableItem item = (SelectableItem) this.owner.selectedItems.get(position);
      CheckBox checkBox = (CheckBox) v.findViewById(R.id.is_check);
      int delta = 0;
      // The toggle happens before the null check, so a row with no item still flips on screen but
      // leaves the count unchanged.
      checkBox.toggle();
      if (item != null) {
        item.selected = checkBox.isChecked();
        delta = checkBox.isChecked() ? 1 : -1;
        this.owner.selectedCount += delta;
        this.owner.selectionCountListener.onCountChanged(this.owner.selectedCount);
      }
    }

    final SelectedContactFragment owner;
  }

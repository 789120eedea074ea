/*
 * Jumps the owning fragment's list to the section for a chosen index letter. It looks the letter
 * up in sectionIndex and offsets the row by the header views before scrolling. It then flashes the
 * letter in an overlay, which the shared static handler hides again by running overlayTask after
 * 600 ms.
 */
package cn.com.evberia.yunque.ui.picker;
import android.view.View;


public final class LetterSelectHandler implements LetterSelectListener {

    public LetterSelectHandler(SelectedContactFragment selectedContactFragment) {
      super();
      this.owner = selectedContactFragment;
    }

  @Override
    public final void onLetterSelected(String letter) {
      if (!(this.owner.sectionIndex == null || this.owner.sectionIndex.get(letter) == null)) {
        this.owner.listView.playSoundEffect(0);
        int position = ((Integer) this.owner.sectionIndex.get(letter)).intValue()
                + this.owner.listView.getHeaderViewsCount();
        this.owner.listView.setSelection(position);
        this.owner.overlayView.setText(letter);
        this.owner.overlayView.setVisibility(View.VISIBLE);
        // Cancelling the pending hide first restarts the 600 ms delay, so quick successive letters
        // keep the overlay visible.
        SelectedContactFragment.handler.removeCallbacks(this.owner.overlayTask);
        this.owner.overlayView.startAnimation(this.owner.fadeAnimation);
        SelectedContactFragment.handler.postDelayed(this.owner.overlayTask, 600);
      }
    }

    final SelectedContactFragment owner;
  }

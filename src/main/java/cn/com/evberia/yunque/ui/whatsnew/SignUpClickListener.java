/*
 * Handles the bind button on the last what's-new page by opening the SignUp activity from the
 * fragment's host activity, then finishing that host so back does not return to the tour.
 */
package cn.com.evberia.yunque.ui.whatsnew;

import android.content.Intent;
import android.view.View;

import cn.com.evberia.yunque.ui.wizard.SignUp;

final class SignUpClickListener implements View.OnClickListener {
  SignUpClickListener(WhatsNewFragment fragment) {
      super();
      this.fragment = fragment;
    }

  @Override
  public final void onClick(View v) {
      Intent intent = new Intent(this.fragment.getActivity(), SignUp.class);
      this.fragment.startActivity(intent);
      this.fragment.getActivity().finish();
    }

  final WhatsNewFragment fragment;
}

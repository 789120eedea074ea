/*
 * Shows or masks both sign-up password fields together, so the password and its confirmation
 * always share one visibility.
 */
package cn.com.evberia.yunque.ui.wizard;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.widget.CompoundButton;

final class SignUpPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final SignUp activity;
    SignUpPasswordVisibilityListener(SignUp ctxt) {
        activity = ctxt;
    }
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means plain visible text and unchecked means masked. Both settings combine the
        // variation with TYPE_CLASS_TEXT, since a text variation applies within the text class.
        if (isChecked) {
            activity.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            // After each input type change, the caret goes to the end of that field's text, e.g.
            // index 5 for five characters, so typing continues by appending.
            Editable etext = activity.passwordInput.getText();
            Selection.setSelection(etext, etext.length());

            activity.confirmInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            etext = activity.confirmInput.getText();
            Selection.setSelection(etext, etext.length());
        } else {
            activity.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            Editable etext = activity.passwordInput.getText();
            Selection.setSelection(etext, etext.length());

            activity.confirmInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            etext = activity.confirmInput.getText();
            Selection.setSelection(etext, etext.length());
        }
    }
}

/*
 * Rechecks the sign-up password pair after each edit and records the outcome in passwordsMatch and
 * passwordLengthOk on the activity, showing a mismatch toast at set points. The edited text is
 * compared with activity.confirmInput, and the length of confirmInput alone decides the 6 to 16
 * rule.
 */
package cn.com.evberia.yunque.ui.wizard;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.unicom.yunque.R;

final class SignUpConfirmWatcher implements TextWatcher {
    final SignUp activity;

    public SignUpConfirmWatcher(SignUp ctxt) {
        activity = ctxt;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        int confirmPswdLength = s.length();
        int pswdLength = activity.confirmInput.length();

        Toast pswdErr = Toast.makeText(activity, R.string.setPassword_confirm_err, Toast.LENGTH_SHORT);
        Toast.makeText(activity, R.string.setPassword_len_err, Toast.LENGTH_SHORT);
        // Both flags are reset on every call, so a stale true never survives. Only the equal-text
        // branches set passwordsMatch back to true.
        activity.passwordsMatch = false;
        activity.passwordLengthOk = false;

        // With a length outside 6 to 16, the length flag stays false, but equal texts are still
        // recorded as a match.
        if (pswdLength < 6 || pswdLength > 16) {
            activity.passwordLengthOk = false;
            if (confirmPswdLength == pswdLength) {
                if (s.toString().equals(activity.confirmInput.getText().toString())) {
                    activity.passwordsMatch = true;
                    return;
                } else {
                    pswdErr.show();
                }
            }
        } else {
            activity.passwordLengthOk = true;

            // Shorter text is treated as still being typed, so no toast is shown, e.g. 3 of 8
            // characters.
            if (confirmPswdLength < pswdLength) {
                activity.passwordsMatch = false;
                return;
            } else if (confirmPswdLength == pswdLength) {
                if (s.toString().equals(activity.confirmInput.getText().toString())) {
                    activity.passwordsMatch = true;
                    return;
                } else {
                    pswdErr.show();
                }
            } else {
                // The toast fires only when the text first runs one character past the reference,
                // e.g. 9 against 8, and not on further characters.
                if ((confirmPswdLength - 1) == pswdLength) {
                    pswdErr.show();
                    return;
                }
            }
        }

        activity.passwordsMatch = false;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        return;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        return;
    }
}

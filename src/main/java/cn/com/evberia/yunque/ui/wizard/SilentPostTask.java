/*
 * An HttpPostTask with no progress UI and no reaction to the reply, used to send a request whose
 * outcome the screen ignores.
 */
package cn.com.evberia.yunque.ui.wizard;

import cn.com.evberia.yunque.utils.HttpPostTask;

final class SilentPostTask extends HttpPostTask {

    final SignUpSuccess activity;

    SilentPostTask(SignUpSuccess ctxt) {
        activity = ctxt;
    }

    @Override
    protected final void onPreExecute() {
        
    }
    

    @Override
    protected final void onResult(String result) {
        
    }
}

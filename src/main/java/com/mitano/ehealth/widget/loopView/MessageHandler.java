/*
 * Runs LoopView's message codes on the handler's thread: 1000 redraws the view, 2000 calls
 * onScrollStopped, and 3000 calls notifyItemSelected.
 */
package com.mitano.ehealth.widget.loopView;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {


    final LoopView loopView;

    MessageHandler(LoopView loopview) {
        loopView=loopview;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1000) {
            loopView.invalidate();
        }
        if (msg.what == 2000) {
            LoopView.onScrollStopped(loopView);
        } else if (msg.what == 3000) {
            loopView.notifyItemSelected();
        }
        super.handleMessage(msg);
    }

}

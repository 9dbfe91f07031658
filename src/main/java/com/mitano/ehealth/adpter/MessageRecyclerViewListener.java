/*
 * Callback for a long press on a message row, passing the pressed view, position and message.
 */
package com.mitano.ehealth.adpter;

import android.view.View;

import com.mitano.ehealth.model.Message;

public interface MessageRecyclerViewListener {
    void onLongClick(View view, int position, Message data);
}

/*
 * Callback that receives the index of a selected item.
 */
package com.mitano.ehealth.widget.loopView;

public interface LoopListener {
    void onItemSelect(int index);
}

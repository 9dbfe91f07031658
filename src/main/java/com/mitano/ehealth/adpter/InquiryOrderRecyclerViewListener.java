/*
 * Callback pair reporting a list item's position on click or long click.
 */
package com.mitano.ehealth.adpter;

public interface InquiryOrderRecyclerViewListener {
    void onItemClick(int position);
    boolean onItemLongClick(int position);
}

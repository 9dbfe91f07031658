/*
 * Holds one shared string constant whose value is the text InquiryOrder.
 */
package com.mitano.ehealth.common;

public class Constant {
    public final static String INQUIRY_ORDER = "InquiryOrder";
}

/*
 * Shares one lazily created instance of inquiry detail fields; init replaces it, so the next
 * getConstant call returns a blank one.
 */
package com.syrodex.yijijia.pub.constant;

public class InquirySheetDetailConstant {
    private static InquirySheetDetailConstant constant;
    public String week;
    public String need;
    public String explain;
    public int id;

    public static InquirySheetDetailConstant getConstant() {
        if (constant == null) {
            constant = new InquirySheetDetailConstant();
        }
        return constant;
    }

    public void init() {
        constant = new InquirySheetDetailConstant();
    }
}

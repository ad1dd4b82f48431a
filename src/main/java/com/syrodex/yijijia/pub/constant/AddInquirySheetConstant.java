/*
 * Keeps an inquiry sheet's fields while it is filled in, in one shared instance that getConstant
 * creates on first use; init swaps in a new instance, so freight and tax go back to -1 and sex to
 * 1.
 */
package com.syrodex.yijijia.pub.constant;

public class AddInquirySheetConstant {
    private static AddInquirySheetConstant constant;

    public String title;
    public String content;
    public String phone;
    public String supplier_type;
    public String business;
    public String start_time;
    public String out_time;
    public int receipt_type;
    public int freight = -1;
    public int tax = -1;
    public int sex = 1;//1先生 2女士
    public String username;
    public String material_id;
    public String address;
    public String file_url;

    //企业库
    public String enterprise;//公司名称
    public String city;//省市区
    public String meny;//注册资本
    public String need;//需求
    public String verification_code;//验证码
    public String verification_key;//key

    public static AddInquirySheetConstant getConstant() {
        if (constant == null) {
            constant = new AddInquirySheetConstant();
        }
        return constant;
    }

    /**
     * Replaces the shared reference instead of resetting this object, so any code still holding
     * the old instance keeps its values.
     */
    public void init() {
        constant = new AddInquirySheetConstant();
    }
}

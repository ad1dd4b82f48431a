package com.syrodex.yijijia.pub.resultBean;

/**
 * Address list (GET /api/address); no caller reads it.
 */
public class AddressListResult {

    private String message;
    private int status_code;
    /**
     * No caller reads data, so any JSON value is accepted there.
     */
    private Object data;
}

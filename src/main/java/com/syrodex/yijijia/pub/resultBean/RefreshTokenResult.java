package com.syrodex.yijijia.pub.resultBean;

/**
 * Answer of POST /api/authorizations/current.
 */
public class RefreshTokenResult {

    private int status_code;
    private String message;
    /**
     * No caller reads data, so any JSON value is accepted there.
     */
    private Object data;
}

package com.syrodex.yijijia.pub.resultBean;

/**
 * Reply to an action; callers only show its message.
 */
public class CommonResult {

    private String message;
    private int status_code;
    /**
     * No caller reads data, so any JSON value is accepted there.
     */
    private Object data;

    public String getMessage() {
        return this.message;
    }
}

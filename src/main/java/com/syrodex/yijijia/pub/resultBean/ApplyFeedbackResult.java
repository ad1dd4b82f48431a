package com.syrodex.yijijia.pub.resultBean;

/**
 * Apply feedback (GET /api/browse); no caller reads it.
 */
public class ApplyFeedbackResult {

    private String message;
    private int status_code;
    /**
     * No caller reads data, so any JSON value is accepted there.
     */
    private Object data;
}

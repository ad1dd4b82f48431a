package com.syrodex.yijijia.pub.resultBean;

/**
 * Answer of GET /api/news/category.
 */
public class NewsCategoryResult {

    private int status_code;
    private String message;
    /**
     * No caller reads data, so any JSON value is accepted there.
     */
    private Object data;
}

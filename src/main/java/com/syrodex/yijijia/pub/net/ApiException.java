package com.syrodex.yijijia.pub.net;

/**
 * A response whose status_code is not 200: the code and the server's message.
 */
public class ApiException extends Exception {
    private int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

/*
 * Decodes the sign-in response into a DataBean holding the token type and access token; it also
 * exposes message through a getter, which most result classes here do not.
 */
package com.syrodex.yijijia.pub.resultBean;

/**
 * Sign-in (POST /api/authorizations); data holds the token.
 */
public class LoginResult {

    private String message;
    private int status_code;
    private DataBean data;

    public String getMessage() {
        return this.message;
    }

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {

        private String token_type;
        private String access_token;

        public String getToken_type() {
            return this.token_type;
        }

        public String getAccess_token() {
            return this.access_token;
        }
    }
}

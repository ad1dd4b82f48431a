package com.syrodex.yijijia.pub.resultBean;

/**
 * Answer of GET /api/user: the signed-in user's profile.
 */
public class PersonalImfResult {

    private int status_code;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    /**
     * Callers read the fields directly, so they are public. Constant stores this bean as JSON.
     */
    public static class DataBean {

        public int id;
        /**
         * 1 for a buyer, who sees inquiry sheets; others see quotations.
         */
        public int role;
        /**
         * Audit state, 0 to 4.
         */
        public int status;
        /**
         * Talent-market role: 1 company, 2 job seeker.
         */
        public int jog_user_type;
        public String nickname;
        public String role_name;
        public String num;
        public String exname;
        public String extel;
    }
}

/*
 * Holds a result carrying a message, a status code and one DataBean of audit details; instances
 * are filled through the setters and read through the getters, with no logic or checks between
 * them. The nested DataBean groups an agreement and its name, two integer flags, a business
 * licence picture, two legal-person fields and four public-account fields.
 */
package com.syrodex.yijijia.pub.resultBean;

public class AuditImfResult {

    private String message;
    /**
     * Kept as a String rather than a number, so callers compare it with equals; it stays null
     * until set.
     */
    private String status_code;
    /**
     * Stays null until setData runs, so callers of getData must handle a missing payload.
     */
    private DataBean data;

    public String getMessage() {
        return this.message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public String getStatus_code() {
        return this.status_code;
    }

    public void setStatus_code(final String status_code) {
        this.status_code = status_code;
    }

    public DataBean getData() {
        return this.data;
    }

    public void setData(final DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer AuditImfResult instance. Field names
     * keep their snake_case spelling, and renaming them would break any mapping that matches
     * fields by name.
     */
    public static class DataBean {

        private String agreement;
        private String agreement_name;
        /**
         * The two ints default to 0 when never set, so an unset value cannot be told apart from a
         * real 0.
         */
        private int status;
        private int is_pay;
        /**
         * Every String field starts null and keeps whatever text is set, unchanged.
         */
        private String business_license_pic;
        private String legal_person_a;
        private String legal_person_b;
        private String public_account_num;
        private String public_account_bank;
        private String public_account_name;
        private String public_account_tel;

        public String getAgreement() {
            return this.agreement;
        }

        public void setAgreement(final String agreement) {
            this.agreement = agreement;
        }

        public String getAgreement_name() {
            return this.agreement_name;
        }

        public void setAgreement_name(final String agreement_name) {
            this.agreement_name = agreement_name;
        }

        public int getStatus() {
            return this.status;
        }

        public void setStatus(final int status) {
            this.status = status;
        }

        public int getIs_pay() {
            return this.is_pay;
        }

        public void setIs_pay(final int is_pay) {
            this.is_pay = is_pay;
        }

        public String getBusiness_license_pic() {
            return this.business_license_pic;
        }

        public void setBusiness_license_pic(final String business_license_pic) {
            this.business_license_pic = business_license_pic;
        }

        public String getLegal_person_a() {
            return this.legal_person_a;
        }

        public void setLegal_person_a(final String legal_person_a) {
            this.legal_person_a = legal_person_a;
        }

        public String getLegal_person_b() {
            return this.legal_person_b;
        }

        public void setLegal_person_b(final String legal_person_b) {
            this.legal_person_b = legal_person_b;
        }

        public String getPublic_account_num() {
            return this.public_account_num;
        }

        public void setPublic_account_num(final String public_account_num) {
            this.public_account_num = public_account_num;
        }

        public String getPublic_account_bank() {
            return this.public_account_bank;
        }

        public void setPublic_account_bank(final String public_account_bank) {
            this.public_account_bank = public_account_bank;
        }

        public String getPublic_account_name() {
            return this.public_account_name;
        }

        public void setPublic_account_name(final String public_account_name) {
            this.public_account_name = public_account_name;
        }

        public String getPublic_account_tel() {
            return this.public_account_tel;
        }

        public void setPublic_account_tel(final String public_account_tel) {
            this.public_account_tel = public_account_tel;
        }
    }
}

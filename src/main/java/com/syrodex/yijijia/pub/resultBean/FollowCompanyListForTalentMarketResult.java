package com.syrodex.yijijia.pub.resultBean;

import java.util.List;

/**
 * Followed companies (GET /api/companyFollow); data is one page as a plain list.
 */
public class FollowCompanyListForTalentMarketResult {

    private String message;
    private int status_code;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return this.data;
    }

    /**
     * select is the list's own check mark; the server does not send it.
     */
    public static class DataBean {

        private int id;
        private String logo;
        private String name;
        private String city;
        private String position_mun;
        private String job_mun;
        private boolean select;

        public int getId() {
            return this.id;
        }

        public String getLogo() {
            return this.logo;
        }

        public String getName() {
            return this.name;
        }

        public String getCity() {
            return this.city;
        }

        public String getPosition_mun() {
            return this.position_mun;
        }

        public String getJob_mun() {
            return this.job_mun;
        }

        public boolean isSelect() {
            return this.select;
        }

        public void setSelect(final boolean select) {
            this.select = select;
        }
    }
}

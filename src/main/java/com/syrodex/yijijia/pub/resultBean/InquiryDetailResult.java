/*
 * Holds one inquiry or quotation sheet. data carries the sheet's text and list fields, an int
 * status, two flags and three nested objects. inquiryPicsData wraps a list of picture rows,
 * inquiryOffers holds week and explain, and inquiryInfo holds location, contact and is_winning.
 * Because the whole tree is Serializable, it can go into fragment arguments as one object.
 */
package com.syrodex.yijijia.pub.resultBean;

import java.io.Serializable;
import java.util.List;

/**
 * Inquiry or quotation detail (GET /api/inquiry/{id} and /api/myOffer/{id}); data is one sheet.
 */
public class InquiryDetailResult {

    private String message;
    private int status_code;
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    /**
     * Put into fragment arguments as Serializable, so every nested bean is too.
     */
    public static class DataBean implements Serializable {

        /**
         * No type in this tree declares a serialVersionUID, so changing any field changes the
         * computed id and breaks reading back copies written earlier.
         */
        private int id;
        private String title;
        private String meny;
        private String start_time;
        private String out_time;
        private String content;
        private List<String> business;
        private List<String> material;
        private String receipt_type;
        private String freight;
        private String tax;
        /**
         * order_status_original is a primitive int, so a missing key reads as 0. That cannot be
         * told apart from a real status of 0.
         */
        private int order_status_original;
        /**
         * Both flags default to false when their keys are absent.
         */
        private boolean is_follow;
        private boolean is_enterprises;
        /**
         * The picture rows sit one level down, as inquiryPicsData.data[i], so getInquiryPicsData()
         * may be null before getData() is reached.
         */
        private InquiryPicsDataBean inquiryPicsData;
        private InquiryOffersBean inquiryOffers;
        private InquiryInfoBean inquiryInfo;

        public int getId() {
            return this.id;
        }

        public String getTitle() {
            return this.title;
        }

        public String getMeny() {
            return this.meny;
        }

        public String getStart_time() {
            return this.start_time;
        }

        public String getOut_time() {
            return this.out_time;
        }

        public String getContent() {
            return this.content;
        }

        public List<String> getBusiness() {
            return this.business;
        }

        public List<String> getMaterial() {
            return this.material;
        }

        public String getReceipt_type() {
            return this.receipt_type;
        }

        public String getFreight() {
            return this.freight;
        }

        public String getTax() {
            return this.tax;
        }

        public int getOrder_status_original() {
            return this.order_status_original;
        }

        public boolean isIs_follow() {
            return this.is_follow;
        }

        public boolean isIs_enterprises() {
            return this.is_enterprises;
        }

        public InquiryPicsDataBean getInquiryPicsData() {
            return this.inquiryPicsData;
        }

        public InquiryOffersBean getInquiryOffers() {
            return this.inquiryOffers;
        }

        public InquiryInfoBean getInquiryInfo() {
            return this.inquiryInfo;
        }

        /**
         * Writing the outer object also writes each object it references. A nested type that did
         * not implement Serializable would throw NotSerializableException at that point.
         */
        public static class InquiryPicsDataBean implements Serializable {

            private List<DataBeanX> data;

            public List<DataBeanX> getData() {
                return this.data;
            }

            /**
             * Named DataBeanX because Java rejects a nested class with the same simple name as an
             * enclosing class, and DataBean already encloses it.
             */
            public static class DataBeanX implements Serializable {

                private int id;
                private String img_url;
                private String material;
                /**
                 * num is an int, while price stays text, so a total from num times price needs
                 * price parsed first.
                 */
                private int num;
                /**
                 * The getter for this field is getMBarnd, so code looking for it must use that
                 * exact name.
                 */
                private String mBarnd;
                private String pic_content;
                private String price;

                public int getId() {
                    return this.id;
                }

                public String getImg_url() {
                    return this.img_url;
                }

                public String getMaterial() {
                    return this.material;
                }

                public int getNum() {
                    return this.num;
                }

                public String getMBarnd() {
                    return this.mBarnd;
                }

                public String getPic_content() {
                    return this.pic_content;
                }

                public String getPrice() {
                    return this.price;
                }
            }
        }

        /**
         * inquiryOffers is a single object, not a list, so a sheet carries at most one week and
         * explain pair.
         */
        public static class InquiryOffersBean implements Serializable {

            private String week;
            private String explain;

            public String getWeek() {
                return this.week;
            }

            public String getExplain() {
                return this.explain;
            }
        }

        public static class InquiryInfoBean implements Serializable {

            /**
             * The location is three ints, as in the company detail reply, and each is 0 when
             * missing.
             */
            private int province;
            private int city;
            private int area;
            private String address;
            private String enterprise;
            private String username;
            private String phone;
            /**
             * is_winning is false both when the key is missing and when it is explicitly false.
             */
            private boolean is_winning;

            public int getProvince() {
                return this.province;
            }

            public int getCity() {
                return this.city;
            }

            public int getArea() {
                return this.area;
            }

            public String getAddress() {
                return this.address;
            }

            public String getEnterprise() {
                return this.enterprise;
            }

            public String getUsername() {
                return this.username;
            }

            public String getPhone() {
                return this.phone;
            }

            public boolean isIs_winning() {
                return this.is_winning;
            }
        }
    }
}

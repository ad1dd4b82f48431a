/*
 * Decodes one resume as a top bean holding contact text fields, a nested ResumeBean of int
 * choices, and three wrappers for work, education and project entries, each wrapping its own data
 * list. Java serialization walks the whole tree, so every nested class and every list element must
 * stay Serializable; adding a field of a non-serializable type makes serialization throw
 * NotSerializableException.
 */
package com.syrodex.yijijia.pub.resultBean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of GET /api/user/resume/{id}: one resume with its experience lists.
 * The payload and its parts are Serializable because the screens hand them to the editors
 * in an Intent.
 */
public class ResumeDetailResult {

    private int status_code;
    private String message;
    /**
     * The outer class is not Serializable, so only the object from getData can be serialized, not
     * the whole response.
     */
    private DataBeanXXXXXX data;

    public DataBeanXXXXXX getData() {
        return this.data;
    }

    /**
     * No serialVersionUID is declared, so Java computes one from the class shape; changing the
     * fields changes it, and a copy serialized before the change no longer reads back.
     */
    public static class DataBeanXXXXXX implements Serializable {

        /**
         * Null when the response has no resume object; its int getters return 0 for any missing
         * key.
         */
        private ResumeBean resume;
        /**
         * Wanted job title.
         */
        private String name;
        private String living;
        /**
         * Contact values stay as text, so a leading zero or '+' in telphone survives decoding.
         */
        private String telphone;
        private String email;
        private String education;
        private String city;
        private String salary;
        private String description;
        /**
         * Each wrapper is null when its key is missing, and its data list may be null too, so both
         * levels need a check before iterating.
         */
        private WorkBean work;
        private EduBean edu;
        private ProjectBean project;

        public ResumeBean getResume() {
            return this.resume;
        }

        public String getName() {
            return this.name;
        }

        public String getLiving() {
            return this.living;
        }

        public String getTelphone() {
            return this.telphone;
        }

        public String getEmail() {
            return this.email;
        }

        public String getEducation() {
            return this.education;
        }

        public String getCity() {
            return this.city;
        }

        public String getSalary() {
            return this.salary;
        }

        public String getDescription() {
            return this.description;
        }

        public WorkBean getWork() {
            return this.work;
        }

        public EduBean getEdu() {
            return this.edu;
        }

        public ProjectBean getProject() {
            return this.project;
        }

        public static class ResumeBean implements Serializable {

            private String name;
            /**
             * 1 male, 2 female.
             */
            private int sex;
            private String birthday;
            /**
             * experience, edu, exp, type_id, hy, jobstatus, report and the three region ids are
             * ints, so an absent key reads as 0, which cannot be told apart from a real 0.
             */
            private int experience;
            private int edu;
            private int exp;
            /**
             * type is text and type_id an int; the class keeps them independent and derives
             * neither from the other.
             */
            private String type;
            private int type_id;
            private int hy;
            /**
             * Comma-separated position ids, e.g. "3,7".
             */
            private String job_classid;
            private int jobstatus;
            private int report;
            private int provinceid;
            private int cityid;
            private int three_cityid;
            /**
             * minsalary and maxsalary are Strings, so comparing them needs numeric parsing; as
             * text, "900" sorts after "1000".
             */
            private String minsalary;
            private String maxsalary;

            public String getName() {
                return this.name;
            }

            /**
             * Returns 0 when the key is missing, a value outside the 1 and 2 listed on the field.
             */
            public int getSex() {
                return this.sex;
            }

            public String getBirthday() {
                return this.birthday;
            }

            public int getExperience() {
                return this.experience;
            }

            public int getEdu() {
                return this.edu;
            }

            public int getExp() {
                return this.exp;
            }

            public String getType() {
                return this.type;
            }

            public int getType_id() {
                return this.type_id;
            }

            public int getHy() {
                return this.hy;
            }

            /**
             * Returns the raw comma list; splitting "3,7" on ',' gives "3" and "7", each still
             * text until parsed.
             */
            public String getJob_classid() {
                return this.job_classid;
            }

            public int getJobstatus() {
                return this.jobstatus;
            }

            public int getReport() {
                return this.report;
            }

            public int getProvinceid() {
                return this.provinceid;
            }

            public int getCityid() {
                return this.cityid;
            }

            public int getThree_cityid() {
                return this.three_cityid;
            }

            public String getMinsalary() {
                return this.minsalary;
            }

            public String getMaxsalary() {
                return this.maxsalary;
            }
        }

        public static class WorkBean implements Serializable {

            private List<DataBeanX> data;

            public List<DataBeanX> getData() {
                return this.data;
            }

            /**
             * DataBeanX, DataBeanXX and DataBeanXXX are distinct classes for the work, project and
             * education rows, so a row from one list cannot be put into another.
             */
            public static class DataBeanX implements Serializable {

                private int id;
                private String name;
                private String title;
                /**
                 * "yyyy-MM-yyyy-MM": from and to, split on '-'.
                 */
                private String date;
                private String content;

                public int getId() {
                    return this.id;
                }

                public String getName() {
                    return this.name;
                }

                public String getTitle() {
                    return this.title;
                }

                /**
                 * Splitting on '-' yields four parts: indexes 0 and 1 are the from year and month,
                 * and 2 and 3 the to year and month.
                 */
                public String getDate() {
                    return this.date;
                }

                public String getContent() {
                    return this.content;
                }
            }
        }

        public static class EduBean implements Serializable {

            private List<DataBeanXXX> data;

            public List<DataBeanXXX> getData() {
                return this.data;
            }

            public static class DataBeanXXX implements Serializable {

                private int id;
                private String name;
                private String specialty;
                private String education;
                /**
                 * education holds text and education_id an int; both are kept as decoded, and
                 * neither is derived from the other.
                 */
                private int education_id;
                /**
                 * "yyyy-MM-yyyy-MM": from and to, split on '-'.
                 */
                private String date;

                public int getId() {
                    return this.id;
                }

                public String getName() {
                    return this.name;
                }

                public String getSpecialty() {
                    return this.specialty;
                }

                public String getEducation() {
                    return this.education;
                }

                public int getEducation_id() {
                    return this.education_id;
                }

                /**
                 * Same four-part layout as the work date: indexes 0 and 1 are the from part, and 2
                 * and 3 the to part.
                 */
                public String getDate() {
                    return this.date;
                }
            }
        }

        public static class ProjectBean implements Serializable {

            private List<DataBeanXX> data;

            public List<DataBeanXX> getData() {
                return this.data;
            }

            public static class DataBeanXX implements Serializable {

                private int id;
                private String name;
                private String title;
                private String content;
                /**
                 * "yyyy-MM-yyyy-MM": from and to, split on '-'.
                 */
                private String date;

                public int getId() {
                    return this.id;
                }

                public String getName() {
                    return this.name;
                }

                public String getTitle() {
                    return this.title;
                }

                public String getContent() {
                    return this.content;
                }

                /**
                 * Same layout again; a value with fewer than three '-' separators splits into
                 * fewer than four parts, so index 3 would be out of range.
                 */
                public String getDate() {
                    return this.date;
                }
            }
        }
    }
}

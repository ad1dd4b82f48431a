package com.syrodex.yijijia.pub.entity;

import java.util.List;

/**
 * One job row of the job lists (fields named as the JSON keys). select is the row's tick in the
 * collection list, kept on the client.
 */
public class JobEntity {
    private int id;
    private String name;
    private String salary;
    private String city;
    private String address;
    private String job_edu;
    private String job_exp;
    private String lastupdate;
    private List<String> welfare;
    private String company_name;
    private String com_name;
    private boolean select;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSalary() {
        return salary;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getJob_edu() {
        return job_edu;
    }

    public String getJob_exp() {
        return job_exp;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public List<String> getWelfare() {
        return welfare;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCom_name() {
        return com_name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

package com.syrodex.yijijia.pub.resultBean;

import com.syrodex.yijijia.pub.entity.JobEntity;
import java.util.List;

/**
 * Jobs of one company (GET /api/jobCompany/{id}/job); data is a plain list of jobs.
 */
public class CompanyJobsResult {

    private String message;
    private int status_code;
    private List<JobEntity> data;

    public List<JobEntity> getData() {
        return this.data;
    }
}

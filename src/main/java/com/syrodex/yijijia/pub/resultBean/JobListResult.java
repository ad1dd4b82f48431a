package com.syrodex.yijijia.pub.resultBean;

import com.syrodex.yijijia.pub.entity.JobEntity;
import java.util.List;

/**
 * Job list (GET /api/position); data is one page as a plain list of jobs.
 */
public class JobListResult {

    private String message;
    private int status_code;
    private List<JobEntity> data;

    public List<JobEntity> getData() {
        return this.data;
    }
}

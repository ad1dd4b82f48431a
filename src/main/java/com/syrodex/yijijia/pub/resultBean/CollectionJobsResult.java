package com.syrodex.yijijia.pub.resultBean;

import com.syrodex.yijijia.pub.entity.JobEntity;
import java.util.List;

/**
 * Collected jobs (GET /api/positionCollections); data is a plain list of jobs.
 */
public class CollectionJobsResult {

    private String message;
    private int status_code;
    private List<JobEntity> data;

    public List<JobEntity> getData() {
        return this.data;
    }
}

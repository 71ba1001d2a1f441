package com.belrerel.news.account.model;

import java.util.Map;

/**
 * An industry from job.json with its jobs by job id, or a single job with null jobs.
 */
public class JobCategory {

    private int id;
    private String name;
    private Map<Integer, String> jobs;

    public JobCategory(int id, String name, Map<Integer, String> jobs) {
        this.id = id;
        this.name = name;
        this.jobs = jobs;
    }

    public String getName() {
        return name;
    }

    public Map<Integer, String> getJobs() {
        return jobs;
    }
}

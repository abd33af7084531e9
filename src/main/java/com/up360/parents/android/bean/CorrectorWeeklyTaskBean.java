/*
 * Holds a list of user jobs, each a UserJobsBean carrying ids, a name, a subject, a type, a point
 * and a status. UserJobsBean is also the item type of CorrectorIndexBean.studentTasks, so one
 * change to it reshapes both lists. Accessors pass values through without checks.
 */
package com.up360.parents.android.bean;

import java.util.List;

public class CorrectorWeeklyTaskBean {
    public List<UserJobsBean> userJobs;

    public List<UserJobsBean> getUserJobs() {
        return userJobs;
    }

    public void setUserJobs(List<UserJobsBean> userJobs) {
        this.userJobs = userJobs;
    }

    public static class UserJobsBean {
        public int jobId;
        public String jobName;
        public String jobSubject;
        public int jobType;
        public int point;
        /**
         * status and jobType are raw ints with no constants defined here, so their meaning must be
         * kept consistent with whatever sets them; a new instance holds 0 for each.
         */
        public int status;
        public int userJobId;

        public int getJobId() {
            return jobId;
        }

        public void setJobId(int jobId) {
            this.jobId = jobId;
        }

        public String getJobName() {
            return jobName;
        }

        public void setJobName(String jobName) {
            this.jobName = jobName;
        }

        public String getJobSubject() {
            return jobSubject;
        }

        public void setJobSubject(String jobSubject) {
            this.jobSubject = jobSubject;
        }

        public int getJobType() {
            return jobType;
        }

        public void setJobType(int jobType) {
            this.jobType = jobType;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUserJobId() {
            return userJobId;
        }

        public void setUserJobId(int userJobId) {
            this.userJobId = userJobId;
        }
    }
}

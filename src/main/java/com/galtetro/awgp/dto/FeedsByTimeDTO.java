package com.galtetro.awgp.dto;

import java.util.Date;
import java.util.List;

/**
 * Body of the published-feeds query: feeds updated after afterTime (all, when null) and before
 * beforeTime, at most limit of them, in the given review statuses.
 */
public class FeedsByTimeDTO {

    private Date afterTime;
    private Date beforeTime;
    private int limit;
    private List<String> status;

    public Date getAfterTime() {
        return afterTime;
    }

    public void setAfterTime(Date afterTime) {
        this.afterTime = afterTime;
    }

    public Date getBeforeTime() {
        return beforeTime;
    }

    public void setBeforeTime(Date beforeTime) {
        this.beforeTime = beforeTime;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public List<String> getStatus() {
        return status;
    }

    public void setStatus(List<String> status) {
        this.status = status;
    }
}

/*
 * Holds the parameters of a record query: the session, a measure project id, a measure id, a
 * condition type, a page size and the time of the last measure project. All fields are public,
 * with matching getters and setters.
 */
package com.mitano.ehealth.modelservice.commitBean;

public class QueryPersonRecord {
    public String session;
    /**
     * This int field and measureId default to 0 when left unset.
     */
    public int measureProjectId;
    /**
     * As a long it starts at 0 when unset; nothing here checks its range.
     */
    public long lastMeasureProjectTime;// 时间戳
    public int measureId;
    public String conditionType;
    /**
     * Stored as given; the class applies no lower or upper bound, so 0 or a negative number passes
     * through unchanged.
     */
    public int pageSize;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public int getMeasureProjectId() {
        return measureProjectId;
    }

    public void setMeasureProjectId(int measureProjectId) {
        this.measureProjectId = measureProjectId;
    }

    public int getMeasureId() {
        return measureId;
    }

    public void setMeasureId(int measureId) {
        this.measureId = measureId;
    }

    public String getConditionType() {
        return conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public long getLastMeasureProjectTime() {
        return lastMeasureProjectTime;
    }

    public void setLastMeasureProjectTime(long lastMeasureProjectTime) {
        this.lastMeasureProjectTime = lastMeasureProjectTime;
    }

    @Override
    public String toString() {
        // Numbers print bare and the strings print in single quotes.
        return "QueryPersonRecord{" +
                "session='" + session + '\'' +
                ", measureProjectId=" + measureProjectId +
                ", lastMeasureProjectTime=" + lastMeasureProjectTime +
                ", measureId=" + measureId +
                ", conditionType='" + conditionType + '\'' +
                ", pageSize=" + pageSize +
                '}';
    }
}

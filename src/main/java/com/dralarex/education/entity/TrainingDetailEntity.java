/*
 * The detail of one training class: name, description, start and end time and member count, held
 * as plain fields with getters and setters and no derived values.
 */
package com.dralarex.education.entity;

/**
 * 培训班详情
 */
public class TrainingDetailEntity extends BaseEntity {
    private static final long serialVersionUID = -3469142897865154959L;

    private String name;
    private String description;
    /**
     * The dates are long timestamps, the same type MyTrainingEntity uses; nothing here converts or
     * orders them.
     */
    private long startDate;
    private long endDate;
    /**
     * An int count as sent; it is not checked for being negative.
     */
    private int userNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }
}

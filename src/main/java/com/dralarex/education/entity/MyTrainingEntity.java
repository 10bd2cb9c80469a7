/*
 * One training the user takes part in: its name, logo path, member count, time span, the isGuradue
 * int and a description. All are plain fields with accessors.
 */
package com.dralarex.education.entity;

/**
 * 我的培训；日期为毫秒
 */
public class MyTrainingEntity extends BaseEntity {
    private static final long serialVersionUID = -8631108488540347275L;

    private String name;
    private String logoPath;
    private int userNum;
    /**
     * startDate and endDate are millisecond timestamps according to the class comment; nothing
     * here keeps endDate after startDate.
     */
    private long startDate;
    private long endDate;
    /**
     * isGuradue is kept as an int, exactly as named and sent; this class gives its values no
     * meaning.
     */
    private int isGuradue;
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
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

    public int getIsGuradue() {
        return isGuradue;
    }

    public void setIsGuradue(int isGuradue) {
        this.isGuradue = isGuradue;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

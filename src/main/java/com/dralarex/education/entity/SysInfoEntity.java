/*
 * One row of the system notice list: title, creation time and read state, without the body text.
 */
package com.dralarex.education.entity;

/**
 * 系统通知；isRead 1 已读，2 未读
 */
public class SysInfoEntity extends BaseEntity {
    private static final long serialVersionUID = -6006845766388159772L;

    private String title;
    private long createDate;
    /**
     * The read state is an int, not a boolean; only 1 and 2 are given a meaning.
     */
    private int isRead;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}

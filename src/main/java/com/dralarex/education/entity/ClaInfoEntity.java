/*
 * One entry of a class notice list: title, creation time, a read flag and the gradeId of its
 * class, without any body text.
 */
package com.dralarex.education.entity;

/**
 * 班级通知；isRead 1 已读，2 未读
 */
public class ClaInfoEntity extends BaseEntity {
    private static final long serialVersionUID = -8635762696374659615L;

    private String title;
    private long createDate;
    /**
     * Only 1 and 2 have a meaning in the class comment, and nothing here checks the value.
     */
    private int isRead;
    private int gradeId;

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

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }
}

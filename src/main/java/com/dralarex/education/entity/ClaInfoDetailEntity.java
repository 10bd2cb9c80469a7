/*
 * A plain holder for one class notice read in full: title, body text and a long creation time,
 * plus the id from BaseEntity, with no logic of its own.
 */
package com.dralarex.education.entity;

/**
 * 班级通知详情
 */
public class ClaInfoDetailEntity extends BaseEntity {
    private static final long serialVersionUID = -5782744893084647310L;

    private String title;
    private String content;
    private long createDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
}

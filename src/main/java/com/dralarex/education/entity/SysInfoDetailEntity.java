/*
 * A plain holder for one system notice read in full: title, body text and a long creation time,
 * plus the inherited id, in the same shape as the class notice detail.
 */
package com.dralarex.education.entity;

/**
 * 系统通知详情
 */
public class SysInfoDetailEntity extends BaseEntity {
    private static final long serialVersionUID = 2022590777276182058L;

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

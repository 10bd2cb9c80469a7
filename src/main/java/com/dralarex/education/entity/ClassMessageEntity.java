/*
 * A plain holder for one training-class notice: title, body text and a long creation time, plus
 * the inherited id, with nothing beyond getters and setters.
 */
package com.dralarex.education.entity;

/**
 * 培训班通知
 */
public class ClassMessageEntity extends BaseEntity {
    private static final long serialVersionUID = 6151012043211800005L;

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

/*
 * A pushed message with a title and content text, plus the inherited id; it only carries data and
 * does no parsing or checking of its own.
 */
package com.dralarex.education.entity;

/**
 * 推送消息
 */
public class MessageEntity extends BaseEntity {
    private static final long serialVersionUID = -4968196868366397062L;

    private String title;
    private String content;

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
}

/*
 * One slide of the home page banner: a title and titlePicture, the image reference as sent, with
 * the inherited id identifying the slide.
 */
package com.dralarex.education.entity;

/**
 * 首页轮播图
 */
public class HomeTopPicEntity extends BaseEntity {
    private static final long serialVersionUID = 5693558379024131724L;

    private String title;
    private String titlePicture;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitlePicture() {
        return titlePicture;
    }

    public void setTitlePicture(String titlePicture) {
        this.titlePicture = titlePicture;
    }
}

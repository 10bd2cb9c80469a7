/*
 * Basic user data: userId, userImage and realName, a smaller set than MineEntity. It has plain
 * accessors, and the inherited id is kept apart from userId.
 */
package com.dralarex.education.entity;

/**
 * 用户基本信息
 */
public class UserInfoEntity extends BaseEntity {
    private static final long serialVersionUID = -7987777986675054322L;

    private long userId;
    /**
     * A string reference as sent, not loaded image data.
     */
    private String userImage;
    private String realName;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}

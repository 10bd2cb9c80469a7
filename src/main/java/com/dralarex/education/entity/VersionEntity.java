/*
 * Has getters only, so it is filled by parsing. UpdateController compares versionCode with the
 * installed code and opens downloadUrl when the user accepts.
 */
package com.dralarex.education.entity;

/**
 * 版本信息：the answer of the update check.
 */
public class VersionEntity extends BaseEntity {
    private static final long serialVersionUID = 6540461378804395079L;

    private int versionCode;
    private String versionName;
    private String downloadUrl;
    private String description;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDescription() {
        return description;
    }
}

package com.alvetec.ymbs.app.ui.enumClass;

/**
 * 七牛存储空间：取上传凭证时带上空间名
 */
public enum StorageSpacePrefix {

    AVATAR("avatar"); // 头像

    private String spaceName;

    private StorageSpacePrefix(String spaceName) {
        this.spaceName = spaceName;
    }

    public String getSpaceName() {
        return spaceName;
    }
}

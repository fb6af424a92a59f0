/*
 * Holds one item for a feedback screen: an image path, a type code, a type name and three Boolean
 * flags, each with a getter and setter.
 */
package com.alvetec.ymbs.app.entity;

/**
 * 类的描述： 意见反馈Model
 */
public class UserinfoList {






    //图片路径
    private String image_path;
    public Boolean getIsLable() {
        return isLable;
    }

    public void setIsLable(Boolean isLable) {
        this.isLable = isLable;
    }

    private Boolean isLable;

    /**
     * The only flag with a default. isLable and isHeadImage start null, so unboxing their getters
     * in a condition throws NullPointerException until they are set.
     */
    private  Boolean isDocterSubmint = false;
    public Boolean getIsDocterSubmint() {
        return isDocterSubmint;
    }

    public void setIsDocterSubmint(Boolean isDocterSubmint) {
        this.isDocterSubmint = isDocterSubmint;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    private String typeName;
    private Boolean isHeadImage;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    //内容类型 （0，图片；1，文本）
    private String type_text;


    public Boolean getIsHeadImage() {
        return isHeadImage;
    }

    public void setIsHeadImage(Boolean isHeadImage) {
        this.isHeadImage = isHeadImage;
    }

    public String getType_text() {
        return type_text;
    }

    public void setType_text(String type_text) {
        this.type_text = type_text;
    }
}

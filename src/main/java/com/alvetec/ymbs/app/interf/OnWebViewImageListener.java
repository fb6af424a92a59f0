/*
 * Passes a large image URL to an implementer, which shows its preview.
 */
package com.alvetec.ymbs.app.interf;

/**
 * 资讯展示
 * 的图片预览回调
 */
public interface OnWebViewImageListener {
    void showImagePreview(String bigImageUrl);
}

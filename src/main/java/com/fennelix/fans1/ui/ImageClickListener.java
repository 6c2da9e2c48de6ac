package com.fennelix.fans1.ui;

/**
 * Single abstract method, so implementations can be lambdas.
 */
public interface ImageClickListener {
    /**
     * 回调
     * @param url 图片地址
     * @param position 位置
     */
    public void onImgClick(boolean dynamic, String[] url, int position);

}

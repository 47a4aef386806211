/*
 * One carousel slide: an image address and the link it leads to. Unlike the other models shown, it
 * has setters, so code can build entries itself.
 */
package com.zenvenex.zhongben.ui.moudle;

//轮播图
public class CarouselFigureList {
    private String imgUrl;
    private String linkAddress;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkAddress() {
        return linkAddress;
    }

    public void setLinkAddress(String linkAddress) {
        this.linkAddress = linkAddress;
    }
}

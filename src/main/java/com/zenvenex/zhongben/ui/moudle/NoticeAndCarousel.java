/*
 * Pairs a notice string with a list of CarouselFigureList items. The notice getter turns null into
 * an empty string, while getData returns the stored list as it is, null included.
 */
package com.zenvenex.zhongben.ui.moudle;

import java.util.ArrayList;

public class NoticeAndCarousel extends BaseData {

    private String noticeData;
    private ArrayList<CarouselFigureList> data;

    public String getNoticeData() {
        return noticeData==null ? "" : noticeData;
    }

    public void setNoticeData(String noticeData) {
        this.noticeData = noticeData;
    }

    public ArrayList<CarouselFigureList> getData() {
        return data;
    }

    public void setData(ArrayList<CarouselFigureList> data) {
        this.data = data;
    }

}

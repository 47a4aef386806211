/*
 * Carries a list of copy entries on top of BaseData. Each entry has a key, title, body text,
 * creation time and a list of pictures, and each picture is given as a thumbnail path plus a full
 * file path. Getters return the stored values directly, so unset lists are null rather than empty.
 * Both nested types are inner classes and need an enclosing instance to be created by hand.
 */
package com.zenvenex.zhongben.ui.moudle;

import java.util.List;

/**
 * 文案model实体类
 */

public class CentralCopywriterModel extends BaseData {

    /**
     * Null until set, so callers iterating the entries must check for null first.
     */
    private List<Data> data;

    public void setData(List<Data> data){
        this.data = data;
    }
    public List<Data> getData(){
        return this.data;
    }
    public class Data {
        private String recordKey;

        private String title;

        private String describeContent;

        private String createTime;

        /**
         * Null when no pictures were set for this entry; this needs the same null check before
         * iteration.
         */
        private List<PictureData> pictureData;

        public void setRecordKey(String recordKey){
            this.recordKey = recordKey;
        }
        public String getRecordKey(){
            return this.recordKey;
        }
        public void setTitle(String title){
            this.title = title;
        }
        public String getTitle(){
            return this.title;
        }
        public void setDescribeContent(String describeContent){
            this.describeContent = describeContent;
        }
        public String getDescribeContent(){
            return this.describeContent;
        }
        public void setCreateTime(String createTime){
            this.createTime = createTime;
        }
        public String getCreateTime(){
            return this.createTime;
        }
        public void setPictureData(List<PictureData> pictureData){
            this.pictureData = pictureData;
        }
        public List<PictureData> getPictureData(){
            return this.pictureData;
        }

    }

    /**
     * The two paths are set independently, so either one can be null while the other holds a
     * value.
     */
    public class PictureData {
        private String thumbFilePath;

        private String filePath;

        public void setThumbFilePath(String thumbFilePath){
            this.thumbFilePath = thumbFilePath;
        }
        public String getThumbFilePath(){
            return this.thumbFilePath;
        }
        public void setFilePath(String filePath){
            this.filePath = filePath;
        }
        public String getFilePath(){
            return this.filePath;
        }

    }
}

/*
 * Holds one video record as ten private fields, each with its own getter and setter and no logic
 * beyond that. An unset int reads 0 and an unset String reads null.
 */
package com.cd.education.kiosk.activity.park.bean;

/**
 * 离线乐园（paradise.json）中的一条视频
 */
public class JparkBean {

    private int coursewareId;
    /**
     * Category id of the video, the same kind of value that courseware entries carry.
     */
    private int dictId;
    private String name;
    private String url;
    private String shortPic;
    private String description;
    /**
     * Held as an int, so a size above Integer.MAX_VALUE (2147483647, just under 2 GiB if counted
     * in bytes) cannot be represented.
     */
    private int size;
    private int type;
    private String md5;
    /**
     * A numeric flag rather than a boolean; this class fixes no meaning for its values.
     */
    private int isActive;

    public int getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(int coursewareId) {
        this.coursewareId = coursewareId;
    }

    public int getDictId() {
        return dictId;
    }

    public void setDictId(int dictId) {
        this.dictId = dictId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShortPic() {
        return shortPic;
    }

    public void setShortPic(String shortPic) {
        this.shortPic = shortPic;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }
}

/*
 * Holds one courseware record as ten private fields, each reached only through its own getter and
 * setter. There is no validation and there are no defaults, so an unset int reads 0 and an unset
 * String reads null.
 */
package com.cd.education.kiosk.activity.charat.bean;

/**
 * 离线课程（course.json / spec_course.json）中的一条课件
 */
public class JcharatBean {

    private int coursewareId;
    /**
     * Category id of the entry. This is the kind of value matched by the dictId IN (...) id sets
     * that BaseActivity.getCategoryIds returns.
     */
    private int dictId;
    /**
     * Kept under this spelling. getCatgory and setCatgory follow it, so renaming the field alone
     * leaves the accessor names unchanged.
     */
    private int catgory;
    private String name;
    private String url;
    private String shortPic;
    private String description;
    /**
     * Creation time kept as text and never parsed here. DateUtil.stringToDate can turn a
     * yyyy-MM-dd string, with or without the time part, into a Date.
     */
    private String created;
    private int createdBy;
    /**
     * Stored as given; nothing in this class computes or checks it.
     */
    private String md5;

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

    public int getCatgory() {
        return catgory;
    }

    public void setCatgory(int catgory) {
        this.catgory = catgory;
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

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}

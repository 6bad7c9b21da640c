/*
 * Plain serializable carrier for a course query: an id string, a category, page number, page size
 * and search text.
 */
package com.cd.education.kiosk.activity.theme.bean;

import java.io.Serializable;

public class CourseCommit implements Serializable {
    public String ids;
    public Integer catgory;
    public int page;
    public int pageSize;
    public String searchname;

}

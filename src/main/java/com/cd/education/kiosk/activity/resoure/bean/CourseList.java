/*
 * Serializable holder of the paging fields and type for a course list query.
 */
package com.cd.education.kiosk.activity.resoure.bean;

import java.io.Serializable;

public class CourseList implements Serializable {
	public int page;
	public int pageSize;
	public int type;
}

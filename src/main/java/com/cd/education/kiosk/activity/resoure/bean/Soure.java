/*
 * Plain holder of the paging fields, search text and type for a resource query.
 */
package com.cd.education.kiosk.activity.resoure.bean;

public class Soure {
	
	public int page;
	public int pageSize;
	public String search;
	public int type;

}

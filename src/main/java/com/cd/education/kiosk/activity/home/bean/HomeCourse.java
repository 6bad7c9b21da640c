/*
 * One home category with its Child tree, Serializable so it can be sent in Intent extras.
 */
package com.cd.education.kiosk.activity.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 主页数据Bean
 * */
public class HomeCourse implements Serializable {

	public int id;
	public String name;
	public int pid;
	public List<Child> child; //目标对象

}

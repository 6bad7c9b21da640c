/*
 * Request parameters whose api() returns "etv/course/list", the same path as CourseListParam.
 */
package com.cd.education.kiosk.request;

import com.cd.education.kiosk.net.RequestParam;

public class CoursewareTypeParam extends RequestParam {
	@Override
	public String api() {
		return "etv/course/list";
	}
}

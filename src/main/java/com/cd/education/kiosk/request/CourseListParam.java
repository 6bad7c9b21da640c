/*
 * Request parameters whose api() returns "etv/course/list" and add no fields.
 */
package com.cd.education.kiosk.request;

import com.cd.education.kiosk.net.RequestParam;

public class CourseListParam extends RequestParam {
	@Override
	public String api() {
		return "etv/course/list";
	}
}

/*
 * Request parameters whose api() returns "etv/user/classes" and add no fields.
 */
package com.cd.education.kiosk.request;

import com.cd.education.kiosk.net.RequestParam;

public class ClassesListParam extends RequestParam {

	

	@Override
	public String api() {
		return "etv/user/classes";
	}
}

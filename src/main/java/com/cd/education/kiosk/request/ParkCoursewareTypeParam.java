/*
 * Request parameters whose api() returns "etv/pvideo" and add no fields.
 */
package com.cd.education.kiosk.request;

import com.cd.education.kiosk.net.RequestParam;

public class ParkCoursewareTypeParam extends RequestParam {
	@Override
	public String api() {
		return "etv/pvideo";
	}
}

/*
 * Request parameters whose api() returns "etv/micourse/list" and add no fields.
 */
package com.cd.education.kiosk.request;

import com.cd.education.kiosk.net.RequestParam;

public class SoureParam extends RequestParam {
	
	
	
	@Override
	public String api() {
	
		return "etv/micourse/list";
	}
}

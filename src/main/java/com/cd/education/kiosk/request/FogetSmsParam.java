/*
 * Request parameters whose api() returns "etv/user/sms" and add no fields.
 */
package com.cd.education.kiosk.request;

import com.cd.education.kiosk.net.RequestParam;

public class FogetSmsParam extends RequestParam {
	@Override
	public String api() {
		return "etv/user/sms";
	}
}

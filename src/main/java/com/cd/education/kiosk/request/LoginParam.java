/*
 * Request parameters whose api() returns "etv/user/signon" and add no fields.
 */
package com.cd.education.kiosk.request;

import com.cd.education.kiosk.net.RequestParam;

public class LoginParam extends RequestParam {
	@Override
	public String api() {
		return "etv/user/signon";
	}
}

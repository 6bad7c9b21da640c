/*
 * api() appends ids to "etv/micourse/del/", so set ids before calling it.
 */
package com.cd.education.kiosk.request;

import com.cd.education.kiosk.net.RequestParam;

public class RemoveSoureParam extends RequestParam {
	public String ids;
	@Override
	public String api() {
		return "etv/micourse/del/"+ids;
	}
}

/*
 * Request parameters whose api() returns "etv/user/pass/update" and add no fields.
 */
package com.cd.education.kiosk.request;

import com.cd.education.kiosk.net.RequestParam;

public class ResetPasswordParam extends RequestParam {
    @Override
    public String api() {
        return "etv/user/pass/update";
    }
}

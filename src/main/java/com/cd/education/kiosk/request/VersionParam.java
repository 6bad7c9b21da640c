/*
 * Request parameters whose api() returns "etv/system/version" and add no fields.
 */
package com.cd.education.kiosk.request;

import com.cd.education.kiosk.net.RequestParam;

public class VersionParam extends RequestParam {

    @Override
    public String api() {
        return "etv/system/version";
    }
}

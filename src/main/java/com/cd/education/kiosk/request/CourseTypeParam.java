/*
 * Request parameters whose api() returns "etv/video/type" and add no fields.
 */
package com.cd.education.kiosk.request;

import com.cd.education.kiosk.net.RequestParam;

public class CourseTypeParam extends RequestParam {
    @Override
    public String api() {
        return "etv/video/type";
    }
}

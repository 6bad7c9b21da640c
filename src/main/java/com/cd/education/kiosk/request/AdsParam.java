/*
 * Request parameters whose api() returns the path "etv/advert", with no fields.
 */
package com.cd.education.kiosk.request;

import com.cd.education.kiosk.net.RequestParam;

public class AdsParam extends RequestParam {


    @Override
    public String api() {
        return "etv/advert";
    }
}

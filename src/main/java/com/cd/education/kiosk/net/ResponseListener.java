/*
 * Same-named subclass in the net package that adds nothing to the http ResponseListener.
 */
package com.cd.education.kiosk.net;

public abstract class ResponseListener extends com.cd.education.kiosk.net.http.ResponseListener {
}

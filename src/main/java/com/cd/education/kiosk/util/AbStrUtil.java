/*
 * Empty subclass that exposes StringUtils' members under a second class name.
 */
package com.cd.education.kiosk.util;

public class AbStrUtil extends StringUtils {
}

/*
 * Splash advert data: url is the image shown, and settime is the countdown in seconds.
 */
package com.cd.education.kiosk.activity.splash.bean;

import java.io.Serializable;

public class Adver implements Serializable{
    public int id;
    public String url;
    public String description;
    public String showtime;
    public int settime;
}

/*
 * Plain serializable pair of a page number and a checked flag, with no behaviour of its own.
 */
package com.cd.education.kiosk.activity.theme.bean;

import java.io.Serializable;

public class Pager implements Serializable {
    public int pager;
    public boolean isCheck;
}

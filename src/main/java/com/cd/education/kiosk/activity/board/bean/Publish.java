/*
 * A Serializable result of a publish: its id, description and class id.
 */
package com.cd.education.kiosk.activity.board.bean;

import java.io.Serializable;

public class Publish implements Serializable{
    public int  id;
    public String description;
    public int classeId;
}

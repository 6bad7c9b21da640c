/*
 * Node of a course tree parsed by fastjson. Each node holds an id, name, type, parent id and
 * remark, its nested nodes under the JSON key child, and flags for check-box state. It is
 * Serializable so that a whole tree can travel inside an Intent.
 */
package com.cd.education.kiosk.activity.home.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述 所有属性基本类，涉及到CheckBox相关操作
 */
public class Child implements Serializable {

    public int id;
    public String name;       //产品名
    public boolean isChecks;  //是否选中
    public int type;          //类型
    public int pid;
    public String remark;
    @JSONField(name = "child")
    public List<Child> childSearches = new ArrayList<>();
    //首次进来判断是否为最底层孩子
    public boolean isChild;
    public boolean isRright; //用户删除某个，父子是否勾选
    public boolean postion; //用户删除某个，父子是否勾选

    public Child() {
    }

    public Child(int id, String name, boolean isChecks, int type) {
        this.id = id;
        this.name = name;
        this.isChecks = isChecks;
        this.type = type;
    }
}

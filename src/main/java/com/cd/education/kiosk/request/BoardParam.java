package com.cd.education.kiosk.request;

import com.cd.education.kiosk.net.RequestParam;

public class BoardParam extends RequestParam {

	public int classesId;//(integer, optional): 所属班级id ,
	public String description;//(string, optional): 涂鸦描述 ,



	@Override
	public String api() {
		// Endpoint that saves a sketch together with the class id and description fields.
		return "etv/sketch/save";
	}
}

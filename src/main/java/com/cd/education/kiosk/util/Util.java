/*
 * Static helpers for stored state: a password length check, a Manager object kept in ACache under
 * "manager_", and the user count and apk name kept through SharedUtil. Every storage helper uses
 * the static EducationApplication.application as its context.
 */
package com.cd.education.kiosk.util;

import com.cd.education.kiosk.activity.login.bean.Manager;
import com.cd.education.kiosk.comm.EducationApplication;
import com.lorlavia.yh.panda.utils.ACache;

public class Util {

    /**
     * 密码长度是否在6到16位之间
     */
    public static boolean validLengthPwd(String password) {
        // Bounds are inclusive: lengths 6 and 16 pass, 5 and 17 fail. password must not be null,
        // since length() is called on it.
        return password.length() < 6 || password.length() > 16 ? false : true;
    }



    /**
     *
     *******************
     *  manager
     *******************
     */

    public static void saveManager(Manager manager){
        ACache.get(EducationApplication.application).put("manager_",manager);
    }

    public static Manager getManager(){
        // The cast throws ClassCastException if something other than a Manager was stored under
        // this key.
        Manager manager = (Manager) ACache.get(EducationApplication.application).getAsObject("manager_");
        return manager;
    }

    public static void removeManager(){
        ACache.get(EducationApplication.application).remove("manager_");
    }


    /**
     *
     * ***********************
     *    usercount
     * ***********************
     */

    public static void saveUserCount(String userCount){
        SharedUtil.putString(EducationApplication.application,"usercount",userCount);
    }

    public static String getUserCount(){
      return  SharedUtil.getString(EducationApplication.application,"usercount");
    }

    public static void removeUserCount(){
        SharedUtil.remove(EducationApplication.application,"usercount");
    }

    /**
     *
     * **************************
     *      apkname
     *  **************************
     */
    public static void saveApkName(String apkName){
        // Uses a key separate from the user count, so removeUserCount leaves it in place.
        SharedUtil.putString(EducationApplication.application, "apkName", apkName);
    }

    public static String getApkName(){
        return  SharedUtil.getString(EducationApplication.application, "apkName", null);
    }
}

/*
 * Works like InstallTask but is bound to MyResoureRecyclerAdapter. The background step runs pm
 * install -r on the quoted path via CommandUtils.execSuCmd. The UI-thread step launches the
 * installed app through the adapter, or by package name when no adapter is set, and then toasts
 * the outcome.
 */
package com.cd.education.kiosk.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.cd.education.kiosk.activity.adapter.MyResoureRecyclerAdapter;
import com.cd.education.kiosk.util.AppUtils;
import com.cd.education.kiosk.util.CommandUtils;

/**
 *  pm install命令直接安装apk所在路径安装apk
 */
public class MyResoureInstallTask extends AsyncTask<String, Integer, Boolean> {

    private static final String install_cmd = "pm install -r ";

    private Context context;

    MyResoureRecyclerAdapter adapter;

    String apkPath;

    /**
     * apkPath is used only for launching after the install; the path that is actually installed is
     * the argument to execute.
     */
    public MyResoureInstallTask(Context context, MyResoureRecyclerAdapter adapter, String apkPath) {
        this.context = context;
        this.adapter = adapter;
        this.apkPath = apkPath;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Rejects a missing or multi-element argument list with false.
        if (params == null || params.length != 1) {
            return false;
        }
        String apkpath = params[0];
        if (TextUtils.isEmpty(apkpath)) {
            return false;
        }
        // quote the path so the shell treats it as a single argument
        String quotedPath = "'" + apkpath.replace("'", "'\\''") + "'";
        // A path like x'y.apk is passed as 'x'\''y.apk'.
        String msg = CommandUtils.execSuCmd(install_cmd + quotedPath);
        // Null from execSuCmd means no usable shell was found or the run failed.
        return msg != null;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            // AppUtils.openMyResoure starts the install without an adapter; the installed app is then run here
            if (adapter != null) {
                adapter.runInstalled(apkPath);
            } else {
                AppUtils.runApk(context, AppUtils.getPackageName(context, apkPath));
            }
            Toast.makeText(context, "静默安装成功!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "静默安装失败!", Toast.LENGTH_SHORT).show();
        }
    }
}

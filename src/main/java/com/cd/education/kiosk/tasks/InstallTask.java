/*
 * Installs an APK in the background by running pm install -r on the shell-quoted path through
 * CommandUtils.execSuCmd, then, on the UI thread, starts the installed app and shows a toast. The
 * installed path comes from execute's argument, but the launch uses the constructor's apkPath, so
 * callers should pass the same path to both.
 */
package com.cd.education.kiosk.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.cd.education.kiosk.activity.adapter.MyAdapter;
import com.cd.education.kiosk.util.AppUtils;
import com.cd.education.kiosk.util.CommandUtils;

public class InstallTask extends AsyncTask<String, Integer, Boolean> {

    private static final String install_cmd = "pm install -r ";

    private Context context;

    MyAdapter adapter;

    String apkPath;

    public InstallTask(Context context, MyAdapter adapter, String apkPath) {
        this.context = context;
        this.adapter = adapter;
        this.apkPath = apkPath;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Anything but exactly one path returns false without running a command.
        if (params == null || params.length != 1) {
            return false;
        }
        String apkpath = params[0];
        if (TextUtils.isEmpty(apkpath)) {
            return false;
        }
        // quote the path so the shell treats it as a single argument
        String quotedPath = "'" + apkpath.replace("'", "'\\''") + "'";
        // For a'b.apk the argument becomes 'a'\''b.apk'.
        String msg = CommandUtils.execSuCmd(install_cmd + quotedPath);
        // False when execSuCmd returns null; the output text itself is not examined.
        return msg != null;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // result is never null, since doInBackground returns only true or false.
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

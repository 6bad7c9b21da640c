/*
 * Runs one shell command line, with root when possible. execSuCmd picks the first existing,
 * executable binary from a fixed list that tries su before plain sh. execCmd starts that binary,
 * feeds it the command followed by exit, and collects its stdout. Failures in execCmd are logged
 * and rethrown, and execSuCmd turns them into a null result, as it does when no binary qualifies.
 */
package com.cd.education.kiosk.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;

public class CommandUtils {

    /**
     * Order matters: if neither su exists, the command falls back to sh and runs without root.
     */
    private static final String cmds[] = {
            "/system/bin/su",
            "/system/xbin/su",
            "/system/bin/sh",
            "/system/xbin/sh"
    };

    /**
     * Starts syscmd as an interactive shell, writes cmd and then exit, and returns all that the
     * shell wrote to stdout. It throws if the binary is missing or stderr already
     * holds data.
     */
    private static String execCmd(String syscmd, String cmd) throws Exception {
        Log.i("tag", cmd);
        String out = null;
        Process process = null;
        DataOutputStream os = null;
        DataInputStream stdout = null;
        DataInputStream stderr = null;

        try {

            File sufile = new File(syscmd);
            if (!sufile.exists()) {
                throw new Exception("\"" + syscmd + "\"  Command does not exist!");
            }

            try {
                // An exec failure is swallowed here and reported by the null check below.
                process = Runtime.getRuntime().exec(syscmd);
            } catch (Exception ex) {
            }
            if (process == null)
                throw new Exception("Null Process Object");

            stderr = new DataInputStream(process.getErrorStream());

            // available() counts only bytes already buffered, so an empty buffer and no exception
            // are usual when the shell has written nothing yet.
            byte[] buffer = new byte[stderr.available()];
            stderr.read(buffer);
            String errorstr = new String(buffer);
            if (errorstr.length() > 0)
                throw new Exception(errorstr);

            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(cmd + "\n");
            os.flush();

            buffer = new byte[stderr.available()];
            stderr.read(buffer);
            errorstr = new String(buffer);
            if (errorstr.length() > 0)
                throw new Exception(errorstr);

            // Sending exit lets the shell end, which closes stdout so the read loop below reaches
            // -1 instead of blocking.
            os.writeBytes("exit\n");
            os.flush();

            stdout = new DataInputStream(process.getInputStream());

            // Reads stdout to its end before waiting for the exit, so a long output cannot fill
            // the pipe and block the shell, and all of it is returned.
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            buffer = new byte[1024];
            int len;
            while ((len = stdout.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }

            out = new String(output.toByteArray());

            process.waitFor();

        } catch (Exception e) {
            Log.e("execCmd", e.toString());
            // Rethrown after logging; execSuCmd catches it and returns null.
            throw e;
        } finally {
            try {
                // The process is destroyed before its streams are closed; a failing close is
                // logged and rethrown.
                if (process != null) process.destroy();
                if (stderr != null) stderr.close();
                if (os != null) os.close();
                if (stdout != null) stdout.close();

            } catch (Exception e) {
                Log.e("execCmd", e.toString());
                throw e;
            }
        }
        return out;
    }

    /**
     * Synchronized on the class, so only one execSuCmd call runs at a time.
     */
    public synchronized static String execSuCmd(String cmd) {
        String result = null;
        String exCmd = null;

        for (String syscmd : cmds) {
            File cmdFile = new File(syscmd);
            // Unlike execCmd, this also requires execute permission.
            boolean isExsit = cmdFile.exists() && cmdFile.canExecute();
            System.out.println(isExsit + "/" + syscmd);
            if (isExsit) {
                exCmd = syscmd;
                break;
            }
        }

        if (exCmd == null) {
            return null;
        }

        try {
            result = execCmd(exCmd, cmd);
        } catch (Exception e) {
            Log.e("execSuCmd", e.toString());
        }
        return result;
    }
}

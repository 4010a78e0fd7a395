/*
 * Installs itself as the process-wide handler for uncaught exceptions and turns each crash into a
 * local text log plus an uploaded report. init must run before any crash, because handleException
 * uses the saved Context for the toast, the resource lookup and package info. On a crash,
 * handleException shows a toast, records the exception type, gathers package and Build fields into
 * infos, then writes the log and stores the stack text in crashInfo. postCrashReport then fills
 * the remaining fields and hands the record to CrashNetUtil, which reads it back through
 * getInstance. After that, uncaughtException waits three seconds and ends the process.
 */
package com.ky.com.usdk.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.DeviceModel;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.tool.DateUtil;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.MResource;
import com.ky.com.usdk.tool.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class YFCrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Created eagerly, and getInstance returns this same object. That is how CrashNetUtil reaches
     * the CrashInfo filled here.
     */
    private static YFCrashHandler yfCrashHandler = new YFCrashHandler();

    /**
     * The handler that was installed before init. It is used only when handleException returns
     * false.
     */
    private Thread.UncaughtExceptionHandler sysDefaultHandler;
    private Context crashContext;
    /**
     * Collects entries across calls, and later crashes overwrite keys of the same name. As a
     * HashMap, it lists entries in the log in no fixed order.
     */
    private Map<String, String> infos = new HashMap<String, String>();
    private CrashInfo crashInfo = new CrashInfo();

    private YFCrashHandler() {
    }

    public CrashInfo getCrashInfo() {
        return crashInfo;
    }

    public static YFCrashHandler getInstance() {
        return yfCrashHandler;
    }

    public Context getCrashContext() {
        return crashContext;
    }

    /**
     * Saves the current default handler before replacing it, so a crash with no exception can
     * still be passed on.
     */
    public void init(Context context) {
        System.out.println("game_sdk:error上报系统初始化完成~");
        this.crashContext = context;
        this.sysDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void uncaughtException(Thread t, Throwable e) {
        // handleException returns false only for a null exception. If no handler was saved, even
        // that case falls through to the sleep-and-kill branch.
        if (!handleException(e) && this.sysDefaultHandler != null) {
            this.sysDefaultHandler.uncaughtException(t, e);
        } else {
            try {
                // Gives the toast thread and the upload started by postCrashReport up to three
                // seconds before the process is killed. The upload is not waited on, so it may not
                // finish.
                Thread.sleep(3000);
            } catch (InterruptedException e1) {
                logError(e1);
            }

            // Kills the process by its own pid. System.exit runs only if the kill returns first.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

    }

    private boolean handleException(Throwable e) {
        if (e == null) {
            return false;
        } else {
            // Looks up the "ky_crush" string resource by name at crash time. This needs
            // crashContext to have been set by init.
            String tips = crashContext.getString(MResource.getIdByName(crashContext, "string", "ky_crush"));
            // The toast runs on a new thread that gets its own Looper, since Toast needs one on
            // the thread that shows it. Looper.loop keeps that thread alive until the process
            // ends.
            new Thread() {
                public void run() {
                    Looper.prepare();
                    Toast.makeText(crashContext, tips, Toast.LENGTH_LONG).show();
                    Looper.loop();
                }
            }.start();
            logError(e);
            // Uses the full class name, for example "java.lang.NullPointerException".
            crashInfo.setCrash_type(e.getClass().getName());
            collectDeviceInfo(crashContext);
            // Must run before postCrashReport, because it sets crash_info, which the MD5 step
            // reads. Its returned file name is ignored here.
            saveCrashInfo2File(e);
            postCrashReport();
            return true;
        }
    }

    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is stored as the text "null".
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                this.infos.put("versionName", versionName);
                this.infos.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            this.logError(e);
        }

        // Reads every declared field of Build by reflection, including private ones after
        // setAccessible. A field whose value is null throws in toString, and that field is logged
        // and skipped.
        Field[] fields = Build.class.getDeclaredFields();
        int count = fields.length;

        for (int i = 0; i < count; ++i) {
            Field field = fields[i];

            try {
                field.setAccessible(true);
                this.infos.put(field.getName(), field.get(null).toString());
                Log.d("ContentValues", field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                this.logError(e);
            }
        }

    }

    public String saveCrashInfo2File(Throwable ex) {
        // The timestamp contains colons and also forms part of the log file name.
        String currentTime = DateUtil.getInstance().getCurrentDateFormat("yyyy-MM-dd_HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        sb.append("currentTime:" + currentTime + "\n");
        Iterator localIterator = this.infos.entrySet().iterator();

        while (localIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) localIterator.next();
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);

        // Appends the trace of each cause in the chain, starting from the direct cause, after the
        // full trace of ex.
        for (Throwable cause = ex.getCause(); cause != null; cause = cause.getCause()) {
            cause.printStackTrace(printWriter);
        }

        printWriter.close();
        String result = writer.toString();
        // crash_info holds only the stack text. The device lines in sb go to the file alone.
        crashInfo.setCrash_info(result);
        sb.append(result);

        try {
            String logFileName = "ingcle_" + currentTime + ".txt";
            // If external storage is not "mounted", nothing is written but the file name is still
            // returned. null is returned only when an exception occurs.
            if (Environment.getExternalStorageState().equals("mounted")) {
                String parentPath = Environment.getExternalStoragePublicDirectory("") + "/ingcle/";
                File parentFile = new File(parentPath);
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }

                // Uses try-with-resources so the stream is closed even when the write fails.
                // getBytes uses the platform default charset.
                try (FileOutputStream fos = new FileOutputStream(parentPath + logFileName)) {
                    fos.write(sb.toString().getBytes());
                }
            }

            return logFileName;
        } catch (Exception e) {
            Log.e("game_sdk", "error info", e);
            return null;
        }
    }

    private void postCrashReport() {
        String log = crashInfo.getCrash_info();
        // Hashes the text before the first stack frame ("\tat "). For
        // "java.lang.NullPointerException: x\n\tat ..." that is the header line, so crashes with the
        // same header get the same crash_md5.
        String md5 = Md5Util.md5(log.split("\tat ")[0]);
        crashInfo.setChannel_id(AgentAdapter.manager().getAgentParam("channel_id"));
        crashInfo.setDevice_id(DeviceModel.deviceModel.androidId);
        crashInfo.setCrash_md5(md5);
        // Crash time in whole seconds, for example 12345678 ms gives "12345".
        crashInfo.setCrash_time(System.currentTimeMillis() / 1000L + "");

        crashInfo.setDevice_name(android.os.Build.MODEL);
        crashInfo.setDevice_cpu(android.os.Build.CPU_ABI);
        // Records height first, then width, joined by "*".
        crashInfo.setDevice_resolution(DeviceModel.deviceModel.heightPixels + "*" + DeviceModel.deviceModel.widthPixels);
        crashInfo.setDevice_battery("level");
        crashInfo.setSystem_version("android" + android.os.Build.VERSION.RELEASE);
        crashInfo.toJson();
        //网络请求
        new CrashNetUtil().setModel(null).dowork(crashContext, new NetCallBack<NetResultCode, NetResultCode>() {

            @Override
            public void onSuccess(NetResultCode module) {
                Logger.msg(module.msg);

            }

            @Override
            public void onFailure(NetResultCode status) {
                Logger.msg(status.msg);
            }
        });
    }

    /**
     * Every internal error goes to logcat under the "game_sdk" tag with its stack trace.
     */
    private void logError(Throwable e) {
        Log.e("game_sdk", "error info", e);
    }
}

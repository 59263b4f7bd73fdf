/*
 * Records uncaught exceptions. install creates one instance, whose constructor makes it the
 * process-wide default handler. On a crash it writes the stack trace to a timestamped file in the
 * crash folder under the storage root, sends an analytics event, then passes the exception to the
 * handler that was installed before it.
 */
package com.obnolia.hbls.ui;

import android.app.Application;
import android.os.Environment;

import com.obnolia.hbls.APP;
import com.obnolia.hbls.R;
import com.obnolia.hbls.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Field initializers run before the constructor body, so this holds the previous default
     * handler rather than this instance, which keeps the delegation in uncaughtException from
     * calling itself.
     */
    private Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    private static CrashHandler instance;

    public static void install() {
        if(instance ==null){
            instance =new CrashHandler();
        }
    }
    private CrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 将异常及其堆栈格式化为文本
     *
     * @param e 异常类
     */
    private String formatStackTrace(Throwable e) {
        StringBuffer sb = new StringBuffer();

        sb.append(e.toString() + "\n");
        StackTraceElement[] elements = e.getStackTrace();
        // Only this throwable's own frames are written; causes and suppressed exceptions are not
        // walked.
        for (int i = 0; i < elements.length; i++) {
            sb.append("at " + elements[i].toString() + "\n");
        }

        return sb.toString();
    }

    /**
     * 保存错误信息到文件中
     */
    private void saveCrashLog(String ex) {
        // 判断外部存储是否已挂载
        String storageState = Environment.getExternalStorageState();
        // Without mounted external storage no file is written, but tracking and delegation still
        // happen.
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {

            Application app = APP.getInstance();

            long t = System.currentTimeMillis();
            // The timestamp has seconds resolution, so two crashes in the same second share one
            // file name, and the append mode below adds the second log to that file.
            String timeStr = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(t));
            try {
                File dir = new File(StorageUtils.getRootPath() + "crash");
                // 创建目录
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // 保存文件
                String crashFilePath = app.getString(R.string.app_name) + '_' + AppUtils.getVersionName(app) + "_crash_" + timeStr + ".txt";
                File crashFile = new File(dir, crashFilePath);

                // 这里追加写入日志
                String fileContent = AppFiles.getLogHeader() + "\n\n" + ex;

                try (FileOutputStream fos = new FileOutputStream(crashFile,true)) {
                    fos.write(fileContent.getBytes());
                }
            } catch (Exception e) {
                // Failures are printed and swallowed so uncaughtException still goes on to
                // tracking and delegation.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {

        saveCrashLog(formatStackTrace(e));
        AnalyticsHelper.trackEvent(APP.getInstance(),"app_fatal_crash");

        if(null!=defaultHandler){
            defaultHandler.uncaughtException(t,e);
        }
    }

}

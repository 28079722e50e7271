/*
 * Downloads order PDFs through the system DownloadManager into the public Downloads directory and
 * shows toasts about their state. download splits a '|'-separated list of paths, builds a numbered
 * file name for each entry, skips names already on disk via hasExists, prefixes relative paths
 * with CanYouUrl.IMG_URL and queues each one with startDownload. getDM lazily creates one
 * DownloadManager from the application context and caches it for all later calls.
 */
package com.vallavel.bkcell.util;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.vallavel.bkcell.network.CanYouUrl;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.File;

/**
 * 下载
 *
 * @ClassName DownloadKit
 */
public class DownloadKit {
    /**
     * Set from the application context, so the cached service holds no reference to an Activity.
     */
    private static DownloadManager mDownloadManager;

    public static long startDownload(Context context, String url, String title) {
        // title is also the saved file name, so it must be a valid file name. The returned id
        // identifies the queued request in DownloadManager.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        //设置下载文件保存的路径和文件名
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title);
        //在通知栏中显示，下载完成后仍保留通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(title);
        request.setMimeType("application/pdf");
        return getDM(context).enqueue(request);
    }

    public static DownloadManager getDM(Context context) {
        if (mDownloadManager == null) {
            mDownloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        }
        return mDownloadManager;
    }

    /**
     * 根据文件名判断本地是否已下载
     */
    public static boolean hasExists(Context context, String name, int type) {
        // The name is resolved in the same public Downloads directory that startDownload writes
        // to, so a file from an earlier download is found by its name.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        boolean exist = file.exists();
        if (exist) {
            TastyToast.makeText(context, "\u5df2\u4e0b\u8f7d\uff1a" + file.getAbsolutePath(), TastyToast.LENGTH_LONG, TastyToast.SUCCESS).show();

            return true;
        } else {
            if (type == 1) { //检测报告的下载标志
                TastyToast.makeText(context, "\u60a8\u7684\u68c0\u6d4b\u62a5\u544a\u6b63\u5728\u4e0b\u8f7d\uff0c\u8bf7\u60a8\u8010\u5fc3\u7b49\u5f85", TastyToast.LENGTH_LONG, TastyToast.SUCCESS).show();
            }
        }
        return false;
    }

    /**
     * 根据给定的路径打开一个已下载的文件
     *
     * @param fileFullPath 文件完整路径
     */
    private static void openAssignFolder(String fileFullPath, Context context) {
        File file = new File(fileFullPath);
        //如果文件不存在，则直接返回
        if (!file.exists()) {
            return;
        }
        //通过ACTION_GET_CONTENT打开文件
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        //从非Activity的Context启动需要新任务
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //设置intent的文件DATA与类型TYPE
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        try {
            // The chooser intent gets its own FLAG_ACTIVITY_NEW_TASK because the flag on the inner
            // intent does not carry over to the chooser.
            context.startActivity(Intent.createChooser(intent, "\u9009\u62e9\u6d4f\u89c8\u5de5\u5177").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            //没有可处理的应用时系统会抛出这个异常
            e.printStackTrace();
        }
    }

    //下载订单相关文件
    public static void download(Context context, String orderCode, String urls, int type) {
        // split drops trailing empty strings, so "a||b" gives three entries with an empty middle
        // one, and "|" gives none. A null urls throws here.
        String[] arr = urls.split("\\|");
        int len = arr.length;
        if (len == 0)
            return;
        // Type 0 and type 1 each pick their own middle part, and any other type gets the third.
        // The number is the entry's position plus one, so the second entry ends in 2.pdf.
        String middle = type == 0 ? "_\u53d1\u7968_" : (type == 1 ? "_\u68c0\u6d4b\u62a5\u544a_" : "_\u5408\u540c_");
        for (int i = 0; i < len; i++) {
            // An empty entry names no file, so it is skipped and its index left unused.
            if (TextUtils.isEmpty(arr[i]))
                continue;
            String pdfName = "\u8ba2\u5355_" + orderCode + middle + (i + 1) + ".pdf";
            // hasExists shows a toast whether or not the file exists. With type 1, one toast
            // appears for each file that is about to be downloaded.
            if (hasExists(context, pdfName, type))
                continue;
            // Entries not starting with "http", which covers "https" too, get CanYouUrl.IMG_URL
            // prepended.
            if (!TextUtils.isEmpty(arr[i]) && arr[i].startsWith("http") == false) {
                arr[i] = CanYouUrl.IMG_URL + arr[i];
            }
            // Each entry becomes its own DownloadManager request, so several files download at
            // once, and the returned ids are not kept.
            startDownload(context, arr[i], pdfName);
        }
    }
}

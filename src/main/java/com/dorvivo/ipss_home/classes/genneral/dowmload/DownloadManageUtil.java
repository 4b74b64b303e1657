/*
 * Downloads a file through the system DownloadManager into the public Downloads folder and reports
 * progress to a caller's Handler. downloadFile is the entry point: it skips the request when the
 * same URL is already pending, running or paused; otherwise it deletes an older copy and calls
 * download. download registers a ContentObserver on the downloads provider and enqueues the
 * request. Each provider change makes the observer query the row for the enqueued id and post a
 * message by status, and the observer is unregistered once the download succeeds or fails. File
 * name, URL and context are static, so every instance shares the values set by the last
 * constructor or setter.
 */
package com.dorvivo.ipss_home.classes.genneral.dowmload;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.widget.Toast;

import com.dorvivo.ipss_home.classes.genneral.utils.DeviceUtil;
import com.dorvivo.ipss_home.config.Constant;
import com.dorvivo.ipss_home.config.Constants;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DownloadManageUtil implements Serializable {

    /**
     * Static like url and context, yet written through this in the constructor and setters.
     * queryDownloadStatus also overwrites it with the local path the download was saved to.
     */
    private static String fileName = null;//下载文件的文件名
    private static String url = null;//下载url
    private static Context context;//上下文
    private DownloadManager downloadManager;
    /**
     * Zero until download() stores the id from enqueue. queryDownloadStatus filters on it, so
     * status queries only make sense after enqueueing.
     */
    private long
            references;//下载返回的数值，下载是DownloadManager使用enqueue方法，该方法会返回一个当前下载任务的数值，由于这个数字是唯一的，因此可以用它来标识下载的任务

    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");//查看下载进度的标准Uri，源码定义，可以直接拿来使用
    private DownloadChangeObserver downloadObserver = null;//下载监听器，监听下载进度
    private boolean disableNotification = false;//是否禁用通知栏下载通知
    private File oldFile = null;
    /**
     * Serves both as the observer's dispatch handler and as the receiver of status messages.
     * downloadFile sets it before download() builds the observer.
     */
    private Handler handler;//消息处理器

    public DownloadManageUtil(Context c, String fileName, String url) {
        this.context = c;
        this.fileName = fileName;
        this.url = url;
    }

    public void download() {
        // When storage is insufficient, nothing is registered or enqueued and the handler receives
        // no message.
        if (!this.checkSdAvaliable()) return;
        //注册监听器，注意，这里第二个参数传入true，这样才会及时监听到下载进度的变化
        downloadObserver = new DownloadChangeObserver(getHandler());
        context.getContentResolver().registerContentObserver(CONTENT_URI, true, downloadObserver);
        //创建下载任务
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(this.getUrl());
        DownloadManager.Request request = new DownloadManager.Request(uri);
        if (isDisableNotification()) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        } else {
            //设置下载过程中，以及下载完成后，是否显示通知栏
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        //手机及sd卡上若不存在下载目录，则创建目录
        File downloadFileDir = new File(Constants.DOWNLOAD_PATH);
        // The directory from Constants.DOWNLOAD_PATH is created here, while the request below
        // stores the file by name under the public Downloads directory.
        if (!downloadFileDir.exists()) {
            downloadFileDir.mkdirs();
        }

        //设置下载文件存储的目录和名字
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, this.getFileName());
        this.setReferences(downloadManager.enqueue(request));
    }

    /**
     * Enqueues only when checkInDownloadQueue finds no pending, running or paused task with the
     * same URL. In that case a same-named file in public Downloads is deleted first. When the URL
     * is already queued, a toast says the file is already downloading and nothing is enqueued.
     */
    public static void downloadFile(DownloadManageUtil download, Handler myhandler) {
        download.setFileName(fileName);
        download.setUrl(url);
        download.setHandler(myhandler);
        //对于已下载的文件，进行删除处理
        boolean inQueue = DownloadManageUtil.checkInDownloadQueue(url);
        // Built from the shared static fileName, the same name download() passes to the request
        // destination.
        File oldFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        if (!inQueue && oldFile != null && oldFile.exists()) {
            oldFile.delete();
        } else {
            download.setOldFile(null);
        }
        if (!inQueue) {
            download.download();
        } else {
            Toast.makeText(context, "文件正在下载，无需重复下载!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true when DeviceUtil reports the SD card usable. Otherwise more than 5242880 bytes
     * (5 MiB) must be free on the internal data partition. For example, 4096-byte blocks with 1500
     * available give 6,144,000 bytes and pass, while 1000 blocks give 4,096,000 and fail.
     */
    public boolean checkSdAvaliable() {
        boolean flag = false;
        if (DeviceUtil.isSdcardEnable()) {
            flag = true;
        } else {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            if (availableBlocks * blockSize > 5242880) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * download() registers it with notifyForDescendants set to true, so any change under the
     * downloads URI calls onChange. Each call re-queries only the row whose id is in references.
     */
    class DownloadChangeObserver extends ContentObserver {

        private Handler handler;

        public DownloadChangeObserver(Handler handler) {
            super(handler);
            this.handler = handler;
        }

        @Override
        public void onChange(boolean selfChange) {
            queryDownloadStatus(handler);
        }
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    public long getReferences() {
        return references;
    }

    public void setReferences(long references) {
        this.references = references;
    }

    public boolean isDisableNotification() {
        return disableNotification;
    }

    public void setDisableNotification(boolean disableNotification) {
        this.disableNotification = disableNotification;
    }


    public void setOldFile(File oldFile) {
        this.oldFile = oldFile;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }


    public Handler getHandler() {
        return handler;
    }


    /**
     * 通过query查询下载状态，包括已下载数据大小，总大小，下载状态
     */
    private void queryDownloadStatus(Handler handler) {
        // Stays -1 when the cursor is empty or the status matches none of the five cases. Then no
        // message is sent and the observer stays registered.
        int dwownloadStatus = -1;
        DownloadManager.Query query = new DownloadManager.Query();
        DownloadManager dowanloadmanager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        query.setFilterById(references);
        Cursor c = dowanloadmanager.query(query);
        // An empty cursor, for instance once the row is gone, skips all reporting, but the cursor
        // is still closed below.
        if (c != null && c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            int reasonIdx = c.getColumnIndex(DownloadManager.COLUMN_REASON);
            int titleIdx = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
            int fileSizeIdx =
                    c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int bytesDLIdx =
                    c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            int fileUriIdx = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);

            String fileUri = c.getString(fileUriIdx);
            String filename = "";
            // Above API 23 the local path comes from COLUMN_LOCAL_URI, when present; otherwise it
            // comes from COLUMN_LOCAL_FILENAME. Either value replaces the shared static fileName,
            // so getFileName then returns the saved path rather than the requested name.
            if (Build.VERSION.SDK_INT > 23) {
                if (fileUri != null) {
                    fileName = Uri.parse(fileUri).getPath();
                }
            } else {
                int fileNameIdx = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                fileName = c.getString(fileNameIdx);
            }

            String title = c.getString(titleIdx);
            int fileSize = c.getInt(fileSizeIdx);
            int bytesDL = c.getInt(bytesDLIdx);

            int reason = c.getInt(reasonIdx);
            StringBuilder sb = new StringBuilder();
            sb.append(title).append("\n");
            sb.append("Downloaded ").append(bytesDL).append(" / ").append(fileSize);
            // Handler message codes: what=1 for pending (args 0, 0), 3 for running, 2 for success
            // and 4 for failure. A paused download sends nothing.
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    dwownloadStatus = Constant.DOWNLOAD_PAUSE;
                    break;
                case DownloadManager.STATUS_PENDING:
                    dwownloadStatus = Constant.DOWNLOAD_PENDING;
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(1, 0, 0));
                    }
                    break;
                case DownloadManager.STATUS_RUNNING:
                    dwownloadStatus = Constant.DOWNLOAD_RUNNING;
                    // Progress is sent only while the bytes received are below the total, with
                    // arg1 the bytes so far and arg2 the total. For example, 512 of 2048 bytes
                    // posts what=3, arg1=512, arg2=2048. While the total is still unknown (-1),
                    // nothing is sent.
                    if (bytesDL < fileSize) {
                        if (handler != null) {
                            handler.sendMessage(handler.obtainMessage(3, bytesDL, fileSize));
                        }
                    }
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    dwownloadStatus = Constant.DOWNLOAD_SUCCESS;
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(2));
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    dwownloadStatus = Constant.DOWNLOAD_FAILD;
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(4));
                    }
                    break;
            }

            // A terminal state unregisters the observer, so later provider changes no longer
            // trigger queries for this download.
            if (dwownloadStatus == Constant.DOWNLOAD_FAILD) {
                // 下载失败或完成，取消观察者
                context.getContentResolver().unregisterContentObserver(downloadObserver);
                File newFile = new File(filename);
                if (newFile != null && newFile.length() < 1) {
                    newFile.delete();
                }
            }
            if (dwownloadStatus == Constant.DOWNLOAD_SUCCESS) {
                // 下载失败或完成，取消观察者
                context.getContentResolver().unregisterContentObserver(downloadObserver);
                File newFile = new File(filename);
                if (newFile != null && newFile.length() < 1) {
                    newFile.delete();
                }
            }

        }
        if (c != null) {
            c.close();
        }
    }

    //判断下载队列里面，某个任务是否正在下载。
    public static boolean checkInDownloadQueue(String downloadUrl) {
        DownloadManager.Query myDownloadQuery = new DownloadManager.Query();
        myDownloadQuery.setFilterByStatus(DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_PENDING); //筛选 等待中、下载中 和 暂停的
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor myDownload = downloadManager.query(myDownloadQuery);
        List<String> urlList = new ArrayList<>();

        if (myDownload != null && myDownload.moveToFirst()) {
            do {
                int fileUriIdx = myDownload.getColumnIndex(DownloadManager.COLUMN_URI);
                String fileUri = myDownload.getString(fileUriIdx);
                urlList.add(fileUri);
            } while (myDownload.moveToNext());
        }
        myDownload.close();
        return urlList.contains(downloadUrl);
    }

}

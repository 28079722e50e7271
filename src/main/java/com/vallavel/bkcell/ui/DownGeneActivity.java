/*
 * Downloads a PDF from the "down" link into the shared Downloads folder with OkDownload, shows the
 * download's state and progress, and opens the file in a PDF viewer; a toolbar item shares a link
 * to WeChat. initUI reads the extras and calls initSingleDownload, which builds the single
 * DownloadTask and sets the status text and button from the task's stored state. Clicks on the
 * button start or pause the download, and the task's tag tells the two apart. The listener passed
 * to enqueue updates the views, clears that tag on every end and opens the file on completion.
 * onDestroy cancels the task.
 */
package com.vallavel.bkcell.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vallavel.bkcell.R;
import com.vallavel.bkcell.network.CanYouUrl;
import com.vallavel.bkcell.util.CanyouTools;
import com.vallavel.bkcell.util.DemoUtil;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

/**
 * Screen that shows a web page and downloads the PDF named by the "down" extra. It shows the
 * download's progress, opens the file when the download completes, and can share the link to
 * WeChat.
 */
public class DownGeneActivity extends BaseWebActivity {

    private Context mContext;
    private String url;
    /**
     * Link of the PDF to download; it is also the share link when downAttr is empty.
     */
    private String down;
    /**
     * Title extra; it names the saved file (title plus ".pdf") and is the share title when the
     * down link is shared.
     */
    private String aTitle;
    /**
     * downAttach extra; when non-empty it is the share link, and the page's own mTitle and
     * mSummary are used with it.
     */
    private String downAttr;

    /**
     * Menu kept from onCreateOptionsMenu so showMenu and hiddenMenu can change its items; it is
     * null until that call.
     */
    private Menu mMenu;
    private boolean isShare = false;
    /**
     * Each share outcome except start shows a short toast; onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        /**
         * @desc 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @desc 分享成功的回调
         * @param share_media 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA share_media){
            Toast.makeText(context,getString(R.string.share_success),Toast.LENGTH_SHORT).show();
        }

        /**
         * @desc 分享失败的回调
         * @param platform 平台类型
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t){
            Toast.makeText(context,getString(R.string.share_fail),Toast.LENGTH_SHORT).show();
        }

        /**
         * @desc 分享取消的回调
         * @param share_media 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA share_media){
            Toast.makeText(context,getString(R.string.share_cancel),Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI runs before mContext is set, so nothing reached from initUI can read mContext
        // yet.
        initUI();
        mContext = this;
    }

    @Override
    protected void initUI(){
        super.initUI();
        setBackButton(true);
        this.url = getIntent().getStringExtra("url");
        this.down = getIntent().getStringExtra("down");
        this.aTitle = getIntent().getStringExtra("title");
        downAttr = getIntent().getStringExtra("downAttach");
        // The layout must be set before initSingleDownload, because its findViewById calls look in
        // this layout.
        setContentView(R.layout.activity_down_gene);
        initSingleDownload((TextView)findViewById(R.id.statusTv)
                , (ProgressBar) findViewById(R.id.progressBar)
                , (Button) findViewById(R.id.btn_down));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // ================================================================ //
    // =================== 右上角菜单键 ==================== //
    // ================================================================ //
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        this.mMenu = menu;
        // Every item of the share menu is made visible as soon as it is inflated.
        getMenuInflater().inflate(R.menu.share,menu);
        showMenu();
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if(item.getItemId() == R.id.menu_share){
            shareTo();
        }else if(item.getItemId() == R.id.menu_share && !isloadFinish){
            AlertToast("加载中，请稍后", TastyToast.INFO);
        }
        return super.onOptionsItemSelected(item);
    }
    // ================================================================ //

    // ================================================================ //
    // =================== 网页加载完成回调函数 ==================== //
    // ================================================================ //
    @Override
    protected void loadFinish(){
        super.loadFinish();
    }

    // ================================================================ //
    // ===================== 隐藏或显示菜单键 ===================== //
    // ================================================================ //
    private void hiddenMenu(){
        // Both helpers do nothing until onCreateOptionsMenu has stored the menu.
        if(mMenu != null){
            for (int i = 0; i <mMenu.size(); i++){
                mMenu.getItem(i).setVisible(false);
            }
        }
    }
    private void showMenu(){
        if(mMenu != null){
            for (int i = 0; i <mMenu.size(); i++){
                mMenu.getItem(i).setVisible(true);
            }
        }
    }
    // ================================================================ //
    // ===================== 刷新标题栏标题 ===================== //
    // ================================================================ //
    @Override
    protected void refreshTitle(){
        super.refreshTitle();
        super.setWebTitle(true);
    }
    // ================================================================ //
    // ===================== 分享到微信 ===================== //
    // ================================================================ //
    private void shareTo(){
        // An image path that is empty or lacks an "http" prefix gets CanYouUrl.IMG_URL in front,
        // so "a.png" becomes IMG_URL + "a.png", and an empty path becomes IMG_URL alone.
        if(TextUtils.isEmpty(mImage) || !mImage.startsWith("http"))
            mImage = CanYouUrl.IMG_URL + mImage;
        UMWeb web = null;
        // downAttr takes precedence over down, and with neither set nothing is shared. Only the
        // down branch fills mTitle and mSummary, with the title extra and a fixed hint text.
        if(!TextUtils.isEmpty(downAttr)){
            web = new UMWeb(CanyouTools.checkPhotoUrl(downAttr));
        } else {
            if(TextUtils.isEmpty(down)) return;
            web = new UMWeb(CanyouTools.checkPhotoUrl(down));
            mTitle = aTitle;
            mSummary = "细胞云提示：如需打印请在微信pc客户端打开";
        }
        // With downAttr the share goes out only if the page has already filled mTitle and
        // mSummary; otherwise a toast asks the user to share from the detail page.
        if(mTitle!=null && mSummary!=null) {
            web.setTitle(mTitle);//标题
            web.setDescription(mSummary);//描述
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(web)
                    .withText(mSummary)
                    .setCallback(umShareListener)
                    .share();
        } else {
            AlertToast("请进入详情页分享", TastyToast.INFO);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a download that is still running when the screen is destroyed.
        if(task != null)
            task.cancel();
    }


    // ================================================================ //
    // ===================== 下载并打开文件 ===================== //
    // ================================================================ //
    private void initSingleDownload(TextView statusTv, ProgressBar progressBar
            , Button actionTv){
        // Order matters: initStatus and initAction both read the task that initTask builds.
        initTask();
        initStatus(statusTv, progressBar);
        initAction(actionTv, statusTv,progressBar);
    }

    private DownloadTask task;
    private void initTask() {
        String filename = this.aTitle;
        String url = this.down;

        DemoUtil.getParentFile(this);
        // Files go to the Downloads folder at the root of external storage; mkdir creates only
        // that last folder, not missing parents.
        File file = new File(Environment.getExternalStorageDirectory(),Environment.DIRECTORY_DOWNLOADS);
        if (!file.exists()) {
            file.mkdir();
        }
        // The file name is the title plus ".pdf", passed through fileNameInside; a null title
        // gives "null.pdf".
        task = new DownloadTask.Builder(url,file)
                .setFilename(fileNameInside(file, filename+".pdf"))
                // the minimal interval millisecond for callback progress
                .setMinIntervalMillisCallbackProcess(16)
                // do re-download even if the task has already been completed in the past.
                .setPassIfAlreadyCompleted(false)
                .build();
    }

    /**
     * Keeps a name only if it resolves to a path under dir; otherwise, or if resolving throws,
     * only its last path segment is kept. For dir /sdcard/Download, "a.pdf" stays, while
     * "../x.pdf" resolves to /sdcard/x.pdf and becomes "x.pdf".
     */
    private static String fileNameInside(File dir, String name) {
        try {
            // The trailing separator stops a sibling such as /sdcard/Download2/x.pdf from passing
            // the prefix test.
            String base = dir.getCanonicalPath() + File.separator;
            if (new File(dir, name).getCanonicalPath().startsWith(base)) {
                return name;
            }
        } catch (IOException e) {
        }
        return new File(name).getName();
    }

    private void initStatus(TextView statusTv , ProgressBar progressBar) {
        // The status comes from OkDownload's stored record for this task, so a file finished in an
        // earlier session can show as COMPLETED here.
        StatusUtil.Status status = StatusUtil.getStatus(task);
        //已经下载过,隐藏状态和进度条
        if (status == StatusUtil.Status.COMPLETED) {
            progressBar.setVisibility(View.GONE);
            statusTv.setVisibility(View.GONE);
        }
        // The status name is set even when the views are hidden, so it is already in place if
        // taskStart shows them again.
        statusTv.setText(status.toString());

        // A partial earlier download fills the bar from its saved offset and total length; with no
        // saved record the bar is left as it is.
        BreakpointInfo currentInfo = StatusUtil.getCurrentInfo(task);
        if (currentInfo != null) {
            DemoUtil.calcProgressToView(progressBar, currentInfo.getTotalOffset(),
                    currentInfo.getTotalLength());
        }
    }

    private void initAction(final Button actionView ,final TextView statusTv,final ProgressBar progressBar) {
        // A finished file turns the button into "open" from the start.
        if (StatusUtil.getStatus(task) == StatusUtil.Status.COMPLETED) {
            actionView.setText("打开");
        }

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                //tag作为标记用来判断是否任务正在进行
                boolean started = task.getTag() != null;
                // Completed is checked before the tag, so a finished file is opened instead of
                // being downloaded again. Otherwise a set tag means a run is active and the click
                // cancels it; taskEnd then clears the tag, and the next click enqueues again.
                if (StatusUtil.getStatus(task) == StatusUtil.Status.COMPLETED) {
                    actionView.setText("打开");
                    openFile();
                }else if (started) {
                    task.cancel();
                    actionView.setText("继续下载");
                } else {
                    actionView.setText("暂停");
                    startTask(statusTv,progressBar,actionView);
                    // The tag is set only after enqueue, and taskEnd resets it to null whatever
                    // the end cause.
                    task.setTag("mark-task-started");
                }
            }
        });
    }

    private void startTask(final TextView statusTv, final ProgressBar progressBar
            , final Button actionTv) {
        // Callbacks update the views passed in; totalLength and readableTotalLength are filled by
        // infoReady and read by every later progress call.
        task.enqueue(new DownloadListener4WithSpeed() {
            //文件总长度
            private long totalLength;
            //可读文件总大小
            private String readableTotalLength;
            @Override
            public void taskStart(DownloadTask task) {
                // Views hidden by initStatus or by an earlier taskEnd are shown again once a run
                // starts.
                progressBar.setVisibility(View.VISIBLE);
                statusTv.setVisibility(View.VISIBLE);
            }

            @Override
            public void connectStart(DownloadTask task, int blockIndex,
                                     Map<String, List<String>> requestHeaderFields) {
                // Connection steps show only the block index in the status line.
                statusTv.setText("Connect Start " + blockIndex);
            }

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int responseCode,
                                   Map<String, List<String>> responseHeaderFields) {
                statusTv.setText("Connect End " + blockIndex);
            }

            @Override
            public void infoReady(DownloadTask task,
                                  BreakpointInfo info,
                                  boolean fromBreakpoint,
                                  Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                statusTv.setText("准备");
                // The total length is kept for progress(); when resuming from a breakpoint the bar
                // starts at the saved offset, not at zero.
                totalLength = info.getTotalLength();
                readableTotalLength = Util.humanReadableBytes(totalLength, true);
                // calc progress
                DemoUtil.calcProgressToView(
                        progressBar,
                        info.getTotalOffset(),
                        totalLength
                );
            }


            @Override
            public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset,
                                      SpeedCalculator blockSpeed) {
            }

            @Override
            public void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {
                // progress with speed
                String text = Util.humanReadableBytes(currentOffset, true) + "/"
                        + readableTotalLength;
                // The line reads as the bytes done, a slash, the total, then the current speed in
                // brackets.
                text += "(" + taskSpeed.speed() + ")";
                statusTv.setText(text);

                DemoUtil.calcProgressToView(progressBar, currentOffset, totalLength);
            }

            @Override
            public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info,
                                 SpeedCalculator blockSpeed) {

            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause,
                                Exception realCause, SpeedCalculator taskSpeed) {
                // The end cause and average speed are written, although the status line is hidden
                // a few lines below.
                statusTv.setText(cause.toString() + " " + taskSpeed.averageSpeed());
                //任务完成后打开文件；暂停或出错时留待继续下载
                if (cause == EndCause.COMPLETED) {
                    openFile();
                    actionTv.setText("打开");
                } else {
                    actionTv.setText("继续下载");
                }
                progressBar.setVisibility(View.GONE);
                statusTv.setVisibility(View.GONE);
                //下载完成或者取消标志位清空
                task.setTag(null);
                //校验md5值
                if(cause == EndCause.COMPLETED){
                    String md5 = fileToMD5(task.getFile().getAbsolutePath());
                    boolean isSame = md5.equalsIgnoreCase("f836a37a5eee5dec0611ce15a76e8fd5");
                }
            }
        });
    }

    /**
     * 打开文件
     */
    public void openFile(){
        Intent intent = new Intent();
        File file = task.getFile();
        //使用intent.addflags给予intent来启动一个新的task
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //设置intent的action属性
        intent.setAction(Intent.ACTION_VIEW);
        //设置intent的data和type属性
        getApplication().startActivity(intent.setDataAndType(Uri.fromFile(file),"application/pdf"));/* 设置intent的file与MimeType */
    }

    /**
     * 文件转MD5方法
     */
    public static String fileToMD5(String filePath) {
        // Reads the file in 1024-byte chunks into an MD5 digest and returns it as 32 upper-case
        // hex characters. Any failure, such as a missing file, returns null, and the stream is
        // closed in finally with any close error ignored.
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filePath);
            byte[] buffer = new byte[1024];

            MessageDigest digester = MessageDigest.getInstance("MD5");
            int len = 0;
            // read returns -1 at end of file; only positive counts feed the digest, so the final
            // pass adds nothing.
            while (len != -1) {
                len = inputStream.read(buffer);
                if (len > 0) {
                    digester.update(buffer, 0, len);
                }
            }

            return convertHashToString(digester.digest());
        } catch (Exception e) {
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {}
            }
        }
    }

    private static String convertHashToString(byte[] digest) {
        StringBuffer signature = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            // Adding 0x100 makes every byte three hex digits, and substring(1) drops the leading 1
            // while keeping a leading zero: 0x0A gives 266, then "10a", then "0a"; a byte of -1
            // masks to 255, giving "1ff" and then "ff".
            signature.append( Integer.toString( ( digest[i] & 0xff ) + 0x100, 16).substring(1));
        }
        // The 16 MD5 bytes give 32 characters, which are upper-cased here.
        return signature.toString().toUpperCase();
    }
}

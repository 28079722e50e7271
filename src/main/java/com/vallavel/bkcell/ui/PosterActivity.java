/*
 * Builds a share poster in code and shows it centred in fl_post: a background image fetched from
 * the server, a date overlay inflated from item_splash, a QR code for the user's share link and a
 * notice line. All sizes are scaled from a 750×1334 design to 80% of the screen height. The menu
 * action draws the assembled poster into a bitmap, saves it to the gallery and opens a share panel
 * for WeChat and WeChat Moments. The QR bitmap is static; createQR fills it, initUI shows it and
 * onDestroy clears it.
 */
package com.vallavel.bkcell.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vallavel.bkcell.Config;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.model.Poster;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.network.CanYouUrl;
import com.vallavel.bkcell.util.CanYouLog;
import com.vallavel.bkcell.util.CanyouTools;
import com.vallavel.bkcell.util.CodeUtils;
import com.vallavel.bkcell.util.SplashTimeCount;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 每日一签
 **/
public class PosterActivity extends BaseActivity {

    private int type;
    /**
     * Starts empty; only a status-0 response replaces it, so a failed or unsuccessful request
     * loads the previous value.
     */
    private String imgUrl = "";
    /**
     * Design size of the poster; every pixel size below is scaled by screenH / imageH.
     */
    private int imageW = 750;
    private int imageH = 1334;
    /**
     * Static, so one bitmap is shared by all instances; it stays null when no user is signed in.
     */
    private static Bitmap QR;

    private ImageView ivPoster;
    private ImageView ivQR;
    private TextView tvNotice;
    private TextView tvTime;
    private int screenW;
    private int screenH;
    private SplashTimeCount mTimeCount;
    private RelativeLayout rlPoster;
    private int qr_size;
    private int margin;
    private int marginBotton;
    private RelativeLayout flLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster);
        initUI();
        type = getIntent().getIntExtra("type", 0);
    }

    public void initUI() {
        setTitle(getString(R.string.title_poster));
        setBackButton(true);
        // Must run before the QR view is filled below, which only shows QR when it is not null.
        createQR();
        // Inflated with no parent; it gets its size and position from itemSplashParams once it is
        // added to rlPoster.
        LinearLayout item_splash = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_splash, null);
        flLayout = (RelativeLayout) findViewById(R.id.fl_post);

        String monthFormat = "yyyy.MM";
        String dayFormat = "dd";
        // Both formats use the default locale and the current time, giving the "year.month" text
        // and the two-digit day.
        SimpleDateFormat formatter = new SimpleDateFormat(monthFormat);//创建格式化对象
        String month = formatter.format(new Date());//对当前时间格式化
        formatter = new SimpleDateFormat(dayFormat);
        String day = formatter.format(new Date());
        Date date = new Date();
        TextView tv_year = (TextView) item_splash.findViewById(R.id.tv_year);
        TextView tv_day = (TextView) item_splash.findViewById(R.id.tv_day);
        TextView tv_week = (TextView) item_splash.findViewById(R.id.tv_week);
        tvTime = (TextView) item_splash.findViewById(R.id.tv_time);
        tvTime.setVisibility(View.GONE);
        tv_year.setText(month);
        tv_day.setText(day);
        // Date.toString always starts with a three-letter English day name, so this gives
        // upper-case text such as "MON" whatever the locale.
        tv_week.setText(date.toString().substring(0, 3).toUpperCase());

        // Multiplying before dividing keeps integer precision. With 1920 px of screen height:
        // screenH 1536, screenW 750*1536/1334 = 863, qr_size 149, margin 207, marginBotton 172.
        screenH = (int) (getResources().getDisplayMetrics().heightPixels * 0.8F);
        screenW = imageW * screenH / imageH;
        qr_size = screenH * 130 / imageH;
        margin = screenH * 180 / imageH;
        marginBotton = screenH * 150 / imageH;

        rlPoster = new RelativeLayout(context);
        ivPoster = new ImageView(context);
        ivQR = new ImageView(context);
        tvNotice = new TextView(context);
        tvNotice.setText("长按获取专属健康顾问");
        tvNotice.setTextSize(8);
        // Stays hidden until the poster image has finished loading.
        tvNotice.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams rlPosterParams = new RelativeLayout.LayoutParams(screenW, screenH);
        RelativeLayout.LayoutParams ivPosterParams = new RelativeLayout.LayoutParams(screenW, screenH);
        RelativeLayout.LayoutParams ivQRParams = new RelativeLayout.LayoutParams(qr_size, qr_size);
        RelativeLayout.LayoutParams itemSplashParams = new RelativeLayout.LayoutParams(screenW, screenH);
        RelativeLayout.LayoutParams tvNoticeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlPosterParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlPoster.setLayoutParams(rlPosterParams);
        ivPosterParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ivPoster.setLayoutParams(ivPosterParams);
        ivQRParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ivQRParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ivQRParams.setMargins(0, 0, 0, margin);
        itemSplashParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        itemSplashParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The 20 px top margin is a raw pixel value and does not scale with the poster.
        itemSplashParams.setMargins(0, 20, 0, 0);
        tvNoticeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvNoticeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tvNoticeParams.setMargins(0, 0, 0, marginBotton);
        item_splash.setLayoutParams(itemSplashParams);
        ivQR.setLayoutParams(ivQRParams);
        tvNotice.setLayoutParams(tvNoticeParams);

        // Children added later draw on top: image first, then the QR code, the date overlay and
        // the notice.
        rlPoster.addView(ivPoster);
        rlPoster.addView(ivQR);
        rlPoster.addView(item_splash);
        rlPoster.addView(tvNotice);
        flLayout.addView(rlPoster);

        if (QR != null)
            ivQR.setImageBitmap(QR);
        getSplash();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.share_img, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // 保存图片
        if (item.getItemId() == R.id.iv_share_img) {
            // 得到bitmap
            Bitmap b = CanyouTools.loadBitmapFromView(rlPoster);
            CanyouTools.saveImageToGallery(this, "每日一签", b);
            //分享图片
            shareBit(b);
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * 生成二维码
     */
    private void createQR() {
        // Without a signed-in user with a positive id no QR is made, and QR keeps its previous
        // value.
        if (loginUser == null || loginUser.getId() <= 0) {
            return;
        }
        // Encodes Config.APP_SHARE_URL plus the user id as a 200×200 QR code with the ic_logo3
        // logo, at ZXing error-correction level L.
        QR = CodeUtils.createImage(Config.APP_SHARE_URL + loginUser.getId(), 200, 200, BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_logo3), ErrorCorrectionLevel.L);
    }

    /**
     * 友盟分享
     */
    public void shareBit(Bitmap b) {
        if (b == null)
            return;
        UMImage imagelocal = new UMImage(this, b);//bitmap文件
        // The panel offers only WeChat and WeChat Moments; the outcome comes back through
        // umShareListener.
        new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(imagelocal)
                .setCallback(umShareListener)
                .open();
    }

    /**
     * Each outcome except onStart shows a toast; a cancel uses the error style.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            AlertToast(R.string.share_success, TastyToast.SUCCESS);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            AlertToast(R.string.share_fail, TastyToast.ERROR);
            if (t != null)
                CanYouLog.e(t.getLocalizedMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            AlertToast(R.string.share_cancel, TastyToast.ERROR);
        }
    };

    /**
     * 获取广告夹页
     */
    public void getSplash() {
        // Requests the poster with argument 2. A network failure still loads imgUrl as it is; a
        // parse failure or null result returns before any load, so the image stays blank.
        CanYouAPI.getSplash(2, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Glide.with(context).load(imgUrl).apply(Config.options_splash).into(new DrawableImageViewTarget(ivPoster) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        // The notice appears only once an image is actually shown.
                        tvNotice.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<Poster> result;
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<Poster>>() {
                    });
                } catch (JSONException e) {
                    AlertToast("网络数据异常:(", TastyToast.ERROR);
                    return;
                }
                if (result == null) {
                    AlertToast("服务异常:(", TastyToast.ERROR);
                    return;
                }
                if (result.getStatus() == 0) {
                    // On status 0 the data must be present, since it is used without a null check.
                    imgUrl = changeImgUrl(result.getData().getImgUrl());
                }
                // Any other status still reaches this load, using the previous imgUrl.
                Glide.with(context).load(imgUrl).apply(Config.options_splash).into(new DrawableImageViewTarget(ivPoster) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        tvNotice.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

    }

    /**
     * A path starting with "http" (which covers "https") is kept as is; anything else is treated
     * as relative and gets CanYouUrl.IMG_URL in front. The content must not be null.
     */
    public String changeImgUrl(String content) {
        String img_url = content;
        if (!content.startsWith("http")) {
            img_url = CanYouUrl.IMG_URL + content;
        }
        return img_url;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared bitmap so the next launch builds a new QR code for the current user.
        QR = null;
    }
}

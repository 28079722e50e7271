/*
 * Shows a full-screen poster from the server with a countdown label over it, then opens
 * MainActivity. initUI builds the poster views in code and adds the inflated splash overlay above
 * them. It also creates a 3.5-second SplashTimeCount whose onFinish calls direct, and then
 * requests the poster. Each response path in getSplash starts the countdown, so the screen moves
 * on whether or not the request or the image load succeeds. The label appears only once Glide
 * delivers an image, and tapping it leaves at once.
 */
package com.vallavel.bkcell.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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
import com.vallavel.bkcell.util.SplashTimeCount;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

public class SplashActivity extends BaseActivity {

    private ImageView ivPoster;
    private FrameLayout flLayout;
    private RelativeLayout rlPoster;

    private SplashTimeCount mTimeCount;
    private TextView tvTime;
    private int screenW, screenH;
    private int margin;
    private int marginBotton;
    private int qr_size;

    /**
     * Holds the last poster URL. The failure path and the non-zero-status path load whatever value
     * it holds, and it changes only when a status-0 response arrives.
     */
    private String imgUrl = "";
    private int imageW = 750;
    /**
     * Reference height for the sizes scaled in initUI.
     */
    private int imageH = 1334;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initUI();
    }

    public void initUI() {

        // Inflated with no parent and added to flLayout after the poster, so the countdown label
        // draws above the image.
        LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.splash, null);

        flLayout = (FrameLayout) findViewById(R.id.fl_splash);
        tvTime = (TextView) ll.findViewById(R.id.tv_time);

        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onFinish is called directly to leave right away, and cancel stops the running
                // count.
                mTimeCount.onFinish();
                mTimeCount.cancel();
            }
        });

        screenH = (int) (1f * getResources().getDisplayMetrics().heightPixels);
        screenW = (int) (1f * getResources().getDisplayMetrics().widthPixels);

        // sizes scaled from the 750x1334 design height
        qr_size = screenH * 130 / imageH;
        // Example on a 1920-pixel-high screen: qr_size = 1920*130/1334 = 187, margin = 259 and
        // marginBotton = 215. Integer division truncates, and multiplying first keeps the
        // precision.
        margin = screenH * 180 / imageH;
        marginBotton = screenH * 150 / imageH;

        rlPoster = new RelativeLayout(context);

        ivPoster = new ImageView(context);
        ivPoster.setScaleType(ImageView.ScaleType.FIT_XY);
        // The container and the image both take the full screen size and are centered. FIT_XY
        // stretches the poster to that box whatever its aspect ratio.
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(screenW, screenH);
        RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(screenW, screenH);
        RelativeLayout.LayoutParams qrParams = new RelativeLayout.LayoutParams(qr_size, qr_size);
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlPoster.setLayoutParams(rlParams);

        ivParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ivPoster.setLayoutParams(ivParams);

        qrParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        qrParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        qrParams.setMargins(0, 0, 0, margin);

        bottomParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomParams.setMargins(0, 0, 0, marginBotton);

        // The poster goes in first so the overlay added next lies on top of it.
        rlPoster.addView(ivPoster);
        flLayout.addView(rlPoster);

        flLayout.addView(ll);
        // Stays hidden until an image is ready; each Glide target below makes it visible in
        // onResourceReady.
        tvTime.setVisibility(View.INVISIBLE);


        // Counts 3500 ms in 1000 ms steps, with tvTime and context handed to SplashTimeCount. On
        // finish it runs the base onFinish and then direct.
        mTimeCount = new SplashTimeCount(3500, 1000, tvTime, context) {
            @Override
            public void onFinish() {
                super.onFinish();
                direct();
            }
        };

        // Called last, after mTimeCount exists, because every response path calls
        // mTimeCount.start().
        getSplash();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void getSplash() {
        CanYouAPI.getSplash(1, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On a network failure the held imgUrl is still loaded, and the countdown starts
                // without waiting for the image.
                Glide.with(getApplicationContext())
                        .load(imgUrl)
                        .apply(Config.options_splash)
                        .into(new DrawableImageViewTarget(ivPoster) {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                super.onResourceReady(resource, transition);
                                tvTime.setVisibility(View.VISIBLE);
                            }
                        });
                mTimeCount.start();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                Result<Poster> result = null;

                // A malformed body or a null parse result shows an error toast and starts the
                // countdown with no image load, so the label stays hidden and the timer alone
                // leads on.
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<Poster>>() {
                    });
                } catch (JSONException e) {
                    AlertToast("网络数据异常:(", TastyToast.ERROR);
                    mTimeCount.start();
                    return;
                }
                if (result == null) {
                    AlertToast("服务异常:(", TastyToast.ERROR);
                    mTimeCount.start();
                    return;
                }
                // Status 0 is the only case that takes a new URL; any other status reuses imgUrl.
                if (result.getStatus() == 0) {
                    imgUrl = changeImgUrl(result.getData().getImgUrl());
                    Glide.with(getApplicationContext())
                            .load(imgUrl)
                            .apply(Config.options_splash)
                            .into(new DrawableImageViewTarget(ivPoster) {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    super.onResourceReady(resource, transition);
                                    tvTime.setVisibility(View.VISIBLE);
                                }
                            });
                } else {
                    Glide.with(getApplicationContext())
                            .load(imgUrl)
                            .apply(Config.options_splash)
                            .into(new DrawableImageViewTarget(ivPoster) {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    super.onResourceReady(resource, transition);
                                    tvTime.setVisibility(View.VISIBLE);
                                }
                            });
                }
                // Started as soon as the load is requested rather than when it completes, so the
                // countdown runs while the image downloads.
                mTimeCount.start();
            }
        });
    }

    /**
     * A path that does not start with http gets CanYouUrl.IMG_URL prefixed. For example,
     * upload/a.jpg becomes IMG_URL + "upload/a.jpg", while an http or https URL is returned
     * unchanged. url must not be null.
     */
    public String changeImgUrl(String url) {

        if (!url.startsWith("http")) {
            url = CanYouUrl.IMG_URL + url;
        }

        return url;
    }

    public void direct() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash, so Back from MainActivity does not return to it.
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the count when the activity is destroyed, so the timer no longer runs once the
        // splash is gone.
        mTimeCount.cancel();
    }
}

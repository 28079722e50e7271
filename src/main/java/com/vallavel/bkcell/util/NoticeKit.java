/*
 * Shows the message stored in the shared Data.message as a full-width popup at the bottom of
 * parentView, with an optional seller card. popup reads the message, inflates the layout and fills
 * in the text. It fills the seller block through setSeller only when the message's custom content
 * type is 1. It then replaces the static mPopupWindow and shows it. The close button dismisses the
 * window and sets Data.message to null. Until a new message is stored, later popup calls log an
 * error and return without showing anything.
 */
package com.vallavel.bkcell.util;

import android.app.ActionBar;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallavel.bkcell.Config;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.model.Seller;
import com.vallavel.bkcell.network.CanYouUrl;

public class NoticeKit {

    /**
     * Shared by all calls; each popup call builds a new window and keeps it here, so the close
     * button and the next call act on the latest one.
     */
    public static PopupWindow mPopupWindow;

    /**
     * 显示popwindow
     * @param parentView 父Layout view
     * @param seller 顾问
     */
    public static void popup(Context context, View parentView, Seller seller) {

        // Returning here happens before any inflation, so no window is created or dismissed when
        // there is no pending message.
        if (Data.message == null) {
            CanYouLog.e("公共变量Data.message为空啦:(");
            return;
        }

        // 加载popupWindow的布局文件
        View contentView =
                LayoutInflater.from(context).inflate(R.layout.popupwindow_message, null);

        ImageView civ_cancel = (ImageView) contentView.findViewById(R.id.civ_cancel);
        TextView tv_message = (TextView) contentView.findViewById(R.id.tv_message);

        // 设置消息文本
        tv_message.setText(Data.message.getContent());

        RelativeLayout layout_seller = (RelativeLayout)contentView.findViewById(R.id.layout_seller);

        // 设置顾问信息
        if (Data.message.getCustomContent().getType() == 1) {
            setSeller(context, layout_seller, seller);
        } else {
            layout_seller.setVisibility(View.GONE);
        }

        // 初始化popupWindow
        if (mPopupWindow == null) {
            // The fourth argument makes the window focusable; the width fills the parent and the
            // height follows the inflated content.
            mPopupWindow = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT, true);
        } else {
            // The old window is dismissed before the field is overwritten; otherwise it would stay
            // on screen with nothing left holding it.
            mPopupWindow.dismiss();
            mPopupWindow = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT, true);
        }

        // 设置popWindow的空间可用
        mPopupWindow.setTouchable(true);

        mPopupWindow.setOutsideTouchable(true);
        // 点击关闭按钮
        civ_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both steps run on close, so a closed message is not shown again by a later popup
                // call.
                mPopupWindow.dismiss();
                Data.message = null;
            }
        });

        // 关闭当前的pw
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }

        // 设置动画
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation);

        // 获取到弹出层的高度
        int popupWindowHeight =
                context.getResources().getDimensionPixelSize(R.dimen.pop_window_height);

        // The measured height is also used below as the vertical offset.
        CanYouLog.d("弹出层高度：" + popupWindowHeight);

        // 显示在底部
        mPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, popupWindowHeight);

        //popWindow背景透明度
        contentView.getBackground().setAlpha(200);
    }

    /**
     * Fills the seller card's views from seller. A null seller, or any empty field, leaves that
     * view as the layout defined it.
     */
    private static void setSeller(Context context, RelativeLayout layout_seller, Seller seller) {

        ImageView civ_head = (ImageView) layout_seller.findViewById(R.id.civ_head);
        TextView tv_name = (TextView) layout_seller.findViewById(R.id.tv_name);
        TextView tv_tel_number = (TextView) layout_seller.findViewById(R.id.tv_tel_number);
        TextView tv_work_number = (TextView) layout_seller.findViewById(R.id.tv_work_number);

        if (seller != null) {
            // 顾问名
            if (!TextUtils.isEmpty(seller.getNickName())) {
                tv_name.setText(context.getString(R.string.counselor_name, seller.getNickName()));
            }

            // 顾问电话
            if (!TextUtils.isEmpty(seller.getPhoneNumber())) {
                tv_tel_number.setText(
                        context.getString(R.string.counselor_tel, seller.getPhoneNumber()));
            }

            // 顾问工号
            if (!TextUtils.isEmpty(seller.getSellerNumber())) {
                tv_work_number.setText(
                        context.getString(R.string.counselor_worknumber, seller.getSellerNumber()));
            }

            // 顾问头像
            if (!TextUtils.isEmpty(seller.getPhoto())) {

                String headUri = seller.getPhoto();

                if (!TextUtils.isEmpty(headUri) && !headUri.startsWith("http")) {
                    headUri = CanYouUrl.IMG_URL + headUri;
                }

                // Glide loads the image asynchronously, using the shared Config.options, and sets
                // it on the head view once loaded.
                Glide.with(context).load(headUri).apply(Config.options).into(civ_head);
            }
        }
    }
}

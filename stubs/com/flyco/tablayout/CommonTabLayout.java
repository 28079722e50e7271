// Stand-in for FlycoTabLayout's CommonTabLayout (com.flyco.tablayout), written from the app's callers.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.flyco.tablayout.widget.MsgView;

import java.util.ArrayList;

/**
 * A row of equal-width tabs, each a title with its icon above it and an unread mark at its top.
 * A tap on another tab selects it and calls onTabSelect; a tap on the current tab calls
 * onTabReselect. setCurrentTab only changes the look and tells no listener.
 */
public class CommonTabLayout extends FrameLayout {

    /**
     * These colours are fixed, and the stub reads no tab attributes from the layout and draws no
     * indicator, unlike FlycoTabLayout, which takes text colours, text size, icon settings and its
     * indicator from the layout's tl_ attributes.
     */
    private static final int TEXT_SELECT_COLOR = Color.parseColor("#333333");
    private static final int TEXT_UNSELECT_COLOR = Color.parseColor("#999999");

    private LinearLayout mTabsContainer;
    private ArrayList<CustomTabEntity> mTabEntitys = new ArrayList<>();
    private ArrayList<TextView> mTitles = new ArrayList<>();
    private ArrayList<MsgView> mMsgViews = new ArrayList<>();
    private int mCurrentTab;
    private OnTabSelectListener mListener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * With an empty list this stub just shows no tabs, unlike FlycoTabLayout, which throws
     * IllegalStateException for a null or empty tab list.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        mTabEntitys.clear();
        mTabEntitys.addAll(tabEntitys);
        mTabsContainer.removeAllViews();
        mTitles.clear();
        mMsgViews.clear();
        for (int i = 0; i < mTabEntitys.size(); i++) {
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());

            TextView title = new TextView(getContext());
            title.setText(mTabEntitys.get(i).getTabTitle());
            title.setTextSize(12);
            title.setGravity(Gravity.CENTER);
            title.setCompoundDrawablePadding(dp(2));
            tab.addView(title, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            MsgView msgView = new MsgView(getContext());
            LayoutParams msgParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            msgParams.leftMargin = dp(14);
            msgParams.topMargin = dp(4);
            msgView.setVisibility(View.GONE);
            tab.addView(msgView, msgParams);

            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentTab != position) {
                        setCurrentTab(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
            mTitles.add(title);
            mMsgViews.add(msgView);
        }
        updateTabStyles();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        updateTabStyles();
    }

    /**
     * Shows the tab's mark as a small dot without a number.
     */
    public void showDot(int position) {
        MsgView msgView = mMsgViews.get(position);
        msgView.setText("");
        UnreadMsgUtils.setSize(msgView, dp(6));
        msgView.setVisibility(View.VISIBLE);
    }

    public void hideMsg(int position) {
        mMsgViews.get(position).setVisibility(View.GONE);
    }

    public MsgView getMsgView(int position) {
        return mMsgViews.get(position);
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTitles.size(); i++) {
            boolean selected = i == mCurrentTab;
            CustomTabEntity entity = mTabEntitys.get(i);
            TextView title = mTitles.get(i);
            title.setTextColor(selected ? TEXT_SELECT_COLOR : TEXT_UNSELECT_COLOR);
            int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            title.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}

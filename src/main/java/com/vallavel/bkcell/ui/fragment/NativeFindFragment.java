/*
 * Hosts three content tabs in a pager the user cannot swipe, so pages change only through the tab
 * strip. initUI builds the pager before the tabs because the tab strip is bound to the pager.
 * mFragments holds the pages in the same order as mTitles, and the tab listener reaches into it by
 * position to call a page's onResume when a different tab is chosen. A search button opens the
 * search screen with type "2".
 */
package com.vallavel.bkcell.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavel.bkcell.R;
import com.vallavel.bkcell.ui.SearchActivity;
import com.vallavel.bkcell.ui.view.NoScrollViewPager;
import com.vallavel.bkcell.util.LoginInterceptor;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Native 发现页面
 */
public class NativeFindFragment extends BaseFragment implements View.OnClickListener {

    private Context mContext;

    private SlidingTabLayout mTabLayout;
    private NoScrollViewPager mViewPager;
    private List<Fragment> mFragments;

    // UI
    private ImageView ivMessage; // 消息
    private ImageView ivSearch; // 搜索

    /**
     * Titles are matched to pages by index, so this order must follow the order in which
     * initViewPager adds pages to mFragments.
     */
    private String[] mTitles = {"云科普", "云北科", "云视频"};
    private YBKFragment ybkFragment; // 云北科
    private YKPFragment ykpFragment; // 云科普
    private YSPWebFragment yspFragment; // 云视频 h5提供
    // tabbar 当前选中的是哪个项
    private int currentTabIndex = 0; // 0 表示默认选中项 云科普


    public static NativeFindFragment newInstance() {
        return new NativeFindFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        initUI(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void initUI(View view) {
        TextView tvTitle = (TextView) view.findViewById(R.id.toolbar_title);
        tvTitle.setText(getString(R.string.title_find));

        ivMessage = (ImageView) view.findViewById(R.id.iv_message);
        ivSearch = (ImageView) view.findViewById(R.id.iv_search);
        ivSearch.setVisibility(View.VISIBLE); // 可见
        ivSearch.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        // The message button gets a click listener but is hidden here, so its branch in onClick
        // runs only if the button is made visible again.
        ivMessage.setVisibility(View.GONE);

        initViewPager(view);
        initTabs(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_message: // 消息

                Bundle bundle = new Bundle();
                LoginInterceptor.interceptor(mContext, "com.vallavel.bkcell.ui.MessageActivity", bundle);

                break;
            case R.id.iv_search: // 搜索
                Intent intent = new Intent(mContext, SearchActivity.class);
                intent.putExtra("type", "2");
                // Started from the stored context, with the extra "type" set to the string "2".
                mContext.startActivity(intent);
                break;
        }
    }

    private void initTabs(View view) {
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.tab);
        // Needs mViewPager with its adapter already set, which is why initUI calls initViewPager
        // first.
        mTabLayout.setViewPager(mViewPager, mTitles);

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Reloads a page by calling its onResume directly, but only when the chosen tab
                // differs from the last one. For example, on tab 0, tapping tab 2 reloads the
                // video page; tapping tab 2 again goes to onTabReselect, which does nothing.
                // Because currentTabIndex starts at 0, tab 0 is not reloaded on the first visit.
                if (currentTabIndex != position) { // 如果当前选中的和点击切换的不是一个
                    if (position == 0) { // 点击的是第1个Tab 云科普
                        mFragments.get(0).onResume(); // 重新加载
                    } else if (position == 1) { // 点击的是第2个Tab 云北科
                        mFragments.get(1).onResume(); // 重新加载
                    } else if (position == 2) { // 点击的是第3个Tab 云视频
                        mFragments.get(2).onResume(); // 重新加载
                    }
                }
                // Updated on every selection so the next comparison uses the tab just chosen.
                currentTabIndex = position;
            }

            @Override
            public void onTabReselect(int position) {
                // do nothing
            }
        });

    }

    private void initViewPager(View view) {
        mFragments = new ArrayList<>();
        ykpFragment = YKPFragment.newInstance();
        ybkFragment = YBKFragment.newInstance();
        yspFragment = YSPWebFragment.newInstance();
        mFragments.add(ykpFragment); // 云科普
        mFragments.add(ybkFragment); // 云北科
        mFragments.add(yspFragment); // 云视频
        mViewPager = (NoScrollViewPager) view.findViewById(R.id.vp_tab);
        mViewPager.setNoScroll(true); // 完全禁止viewpager滚动 只用tab
        // Pages are nested, so they are added through this fragment's child manager.
        mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step when the page is changed in code, since swiping is
                // turned off.
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPager.setCurrentItem(0);
    }


    public void onRefresh() { }

    /**
     * Pages come from mFragments by position, so getCount and getItem follow that list.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A restored manager hands back the page it kept instead of asking getItem, so that
            // page is the one held and reloaded.
            Fragment page = (Fragment) super.instantiateItem(container, position);
            // Without this write-back, mFragments would keep pointing at fresh instances that the
            // pager never shows.
            mFragments.set(position, page);
            return page;
        }

    }

}

/*
 * Hosts two child activities, MaLoginActivity and MaMultiLoginActivity, as swipeable pages. Each
 * is started through the LocalActivityManager, and its decor view becomes one ViewPager page.
 * initView must run before addViews, because addViews only copies the two views initView created
 * into the list the adapter reads. Selecting a page swaps the two indicator images so the current
 * one shows login_page_now.
 */
package com.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bratato.R;

import java.util.ArrayList;

public class MaAllLoginActivity extends ActivityGroup {

    private ViewPager mViewPager;
    private ArrayList<View> views;
    private ImageView mPage0, mPage1;
    private View m_loginView;
    private View m_p2pView;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ma_all_login);

        // The list must exist before initView and addViews fill it, and before the adapter reads
        // its size.
        views = new ArrayList<View>();
        mViewPager = (ViewPager)findViewById(R.id.vp_page);
        mViewPager.setOnPageChangeListener(null);
        initView();
        addViews();
        // Pages are the fixed views in the list. instantiateItem attaches the view for a position
        // and returns that same view as the key, which is why isViewFromObject compares by
        // identity.
        PagerAdapter pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return views.size();
            }

            // Only detaches the view from the pager. The view stays in the list and is added again
            // on the next instantiateItem for that position.
            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager)container).removeView(views.get(position));
            }

            @Override
            public void finishUpdate(View container) {
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager)container).addView(views.get(position));
                return views.get(position);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public void restoreState(Parcelable arg0, ClassLoader arg1) {
            }

            @Override
            public Parcelable saveState() {
                return null;
            }

            @Override
            public void startUpdate(View container) {
            }
        };
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // Position 0 marks the first indicator as current and position 1 the second. With only
            // two pages, no other position reaches this switch.
            @Override
            public void onPageSelected(int arg0) {
                switch (arg0) {
                    case 0:
                        mPage0.setImageDrawable(getResources().getDrawable(R.drawable.login_page_now));
                        mPage1.setImageDrawable(getResources().getDrawable(R.drawable.login_page));
                        break;

                    case 1:
                        mPage1.setImageDrawable(getResources().getDrawable(R.drawable.login_page_now));
                        mPage0.setImageDrawable(getResources().getDrawable(R.drawable.login_page));
                        break;

                    default:
                        break;
                }
            }
        });
    }

    public void initView() {
        mPage0 = (ImageView)findViewById(R.id.iv_page0);
        mPage1 = (ImageView)findViewById(R.id.iv_page1);

        m_loginView = getViews(MaLoginActivity.class, "one");
        m_p2pView = getViews(MaMultiLoginActivity.class, "two");
    }

    public void addViews() {
        views.add(m_loginView);
        views.add(m_p2pView);
    }

    /**
     * The id names the child in the LocalActivityManager, and the Intent carries
     * FLAG_ACTIVITY_BROUGHT_TO_FRONT. The started child's window decor view is returned as the
     * page.
     */
    public View getViews(Class<?> activityClass, String id) {
        return getLocalActivityManager().startActivity(id, new Intent(this, activityClass).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).getDecorView();
    }
}

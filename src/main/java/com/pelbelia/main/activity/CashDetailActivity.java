/*
 * Shows two detail pages in a ViewPager, coin detail first and cash detail second, with a title
 * strip above them. Both pages start as empty FrameLayout containers. A page's view holder is
 * built and attached only when that page is first selected, and every later selection asks the
 * same holder to load again. The MagicIndicator titles and the pager are bound, so swiping and
 * tapping a title stay in sync, and both routes reach loadPageData through onPageSelected.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.ViewPagerAdapter;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.views.AbsCashDetailViewHolder;
import com.pelbelia.main.views.CashCashViewHolder;
import com.pelbelia.main.views.CashCoinViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class CashDetailActivity extends AbsActivity {

    /**
     * Sizes the container list, the holder array and the loop. The two titles and loadPageData's
     * position branches also assume exactly two pages.
     */
    private static final int PAGE_COUNT = 2;

    private ViewPager mViewPager;
    private MagicIndicator mIndicator;
    /**
     * One slot per page, filled lazily by loadPageData; a null slot means that page has not been
     * shown yet.
     */
    private AbsCashDetailViewHolder[] mViewHolders;
    private List<FrameLayout> mViewList;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, CashDetailActivity.class));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_detail;
    }

    @Override
    protected void main() {

        mViewList = new ArrayList<>();
        for (int i = 0; i < PAGE_COUNT; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            // Each container fills its pager page, so the holder added into it later takes the
            // full page size.
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
        }
        mViewPager = findViewById(R.id.viewPager);
        // With two pages, a limit of 1 keeps the neighbouring page attached, so both containers
        // stay alive while switching.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires only when the page changes, so the first page is loaded explicitly at the
                // end of main.
                loadPageData(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Allocated after the listener is set; loadPageData returns early while this array is
        // still null.
        mViewHolders = new AbsCashDetailViewHolder[PAGE_COUNT];
        mIndicator = findViewById(R.id.indicator);
        final String[] titles = {WordUtil.getString(R.string.cash_coin_detail), WordUtil.getString(R.string.cash_cash_detail)};
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Blends between gray3 and textColor as the pager scrolls between the two titles.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.gray3));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.textColor));
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(17);
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mViewPager != null) {
                            // Changing the item triggers onPageSelected, which loads the tapped
                            // page.
                            mViewPager.setCurrentItem(index);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no indicator bar under the titles; only the title colours
                // mark the selected page.
                return null;
            }
        });

        mIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // Overriding the intrinsic width makes the divider 70dp wide. With SHOW_DIVIDER_MIDDLE,
        // this sets the gap between the two titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return DpUtil.dp2px(70);
            }
        });
        ViewPagerHelper.bind(mIndicator, mViewPager);
        // Loads the first page directly, since setting the adapter does not call onPageSelected
        // for the starting item.
        loadPageData(0);
    }

    /**
     * Example: the first swipe to page 1 finds mViewHolders[1] null and takes mViewList.get(1). It
     * builds a CashCashViewHolder in that container, stores it, attaches it, subscribes it to the
     * activity lifecycle, then calls loadData. Returning to page 0 finds its existing holder and
     * only calls loadData again.
     */
    private void loadPageData(int position) {
        if (mViewHolders == null) {
            return;
        }
        AbsCashDetailViewHolder vh = mViewHolders[position];
        if (vh == null) {
            if (mViewList == null || position >= mViewList.size()) {
                return;
            }
            FrameLayout container = mViewList.get(position);
            if (container == null) {
                return;
            }
            if (position == 0) {
                vh = new CashCoinViewHolder(mContext, container);
            } else if (position == 1) {
                vh = new CashCashViewHolder(mContext, container);
            }
            // Covers positions other than 0 and 1, for which no holder type exists.
            if (vh == null) {
                return;
            }
            // The holder is stored before it is attached, so any later call for this position goes
            // straight to loadData.
            mViewHolders[position] = vh;
            vh.addToParent();
            vh.subscribeActivityLifeCycle();
        }
        vh.loadData();
    }
}

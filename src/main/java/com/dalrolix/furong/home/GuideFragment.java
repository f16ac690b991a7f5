/*
 * Shows a three-page onboarding pager and leaves it for the booking map. Each GuidePage pairs the
 * SimpleDraweeView that displays a drawable with the view the pager actually adds. The adapter
 * sets that drawable as the image's placeholder every time a page is instantiated, and removes the
 * same root view again on destroy. Only the last page has a button: it clears the first-boot flag,
 * warns when no current location is known, and swaps this fragment for the booking map.
 */
package com.dalrolix.furong.home;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseFragment;
import com.dalrolix.furong.common.session.AppSettings;
import com.dalrolix.furong.common.session.LocationStore;
import com.dalrolix.furong.common.util2.LogUtils;
import com.dalrolix.furong.common.util2.ToastUtils;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingFrameManager;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingMainActivity;
import com.dalrolix.module.indicator.CirclePageIndicator;

import java.util.ArrayList;

public class GuideFragment extends BaseFragment {

    /**
     * Built once in initView with exactly three entries; the adapter reads it by position, so its
     * order is the page order.
     */
    private ArrayList<GuidePage> pages;
    private LayoutInflater inflater;

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_guide;
    }

    @Override
    public boolean isToolBarVisible() {
        return false;
    }

    @Override
    protected void initView() {
        inflater = LayoutInflater.from(baseActivity);
        pages = new ArrayList<>();
        // The root of adapter_guide is cast directly, so that layout's root must be a
        // SimpleDraweeView. It is inflated without a parent, so it gets attached only when the
        // pager adds it.
        SimpleDraweeView page1=((SimpleDraweeView) inflater.inflate(R.layout.adapter_guide, null));
        // For the plain pages the image and the root are the same view.
        pages.add(new GuidePage(page1, page1, R.drawable.guide0));
        SimpleDraweeView page2=((SimpleDraweeView) inflater.inflate(R.layout.adapter_guide, null));
        pages.add(new GuidePage(page2, page2, R.drawable.guide1));
        // The last page's root is a container, and its image is looked up inside it further down.
        View view3 = inflater.inflate(R.layout.adapter_guide_last, null);
        view3.findViewById(R.id.guide_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing this flag first is what makes WelcomeFragment's run() go to the booking
                // map instead of the guide on later launches.
                AppSettings.getInstance().setFirstBoot(false);

                // The toast is only a warning and does not stop the navigation below.
                if (LocationStore.getInstance().hasCurrentPoi() == false) {
                    ToastUtils.showLongToastRes(R.string.toast_location_no_init);
                }
                // When there is no TaxingMainActivity instance, only a log line is written and the
                // guide stays on screen.
                if (null != TaxingMainActivity.getInstance()) {
                    LogUtils.logInfo("====taxing main activity is will start====");
                    TaxingFrameManager.getInstance().removeFragment(GuideFragment.this);
                    TaxingFrameManager.getInstance().showBookingMapFragment();
                } else {
                    LogUtils.logInfo("====taxing main activity is not null====");
                }
            }
        });
        SimpleDraweeView guideView=view3.findViewById(R.id.guideView);
        pages.add(new GuidePage(guideView, view3, R.drawable.guide2));

        CirclePageIndicator indicator = findViewById(R.id.guideIndicator);
        ViewPager pager = findViewById(R.id.guidePager);
        pager.setAdapter(new GuidePagerAdapter());
        // With three pages, a limit of 2 keeps every page within reach of the current one, so once
        // created all three views stay attached while swiping.
        pager.setOffscreenPageLimit(2);
        // The indicator is bound after the adapter is set, so it reads the three-page count.
        indicator.setViewPager(pager);
    }

    public class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the root view itself as the page key, so identity comparison
            // is enough here.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GuidePage guide = pages.get(position);
            GenericDraweeHierarchy hierarchy = guide.imageView.getHierarchy();
            // The guide image is shown as a placeholder, so no image URI is ever loaded.
            hierarchy.setPlaceholderImage(guide.imageRes);
            // Each GuidePage keeps one fixed view, and a view can have only one parent.
            // destroyItem must therefore remove it before the page can be added again.
            container.addView(guide.rootView);
            return guide.rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position).rootView);
        }
    }

    private class GuidePage {

        private SimpleDraweeView imageView;
        private int imageRes;
        private View rootView;

        public GuidePage(SimpleDraweeView imageView, View rootView, int imageRes) {
            this.imageView = imageView;
            this.imageRes = imageRes;
            this.rootView = rootView;
        }
    }
}

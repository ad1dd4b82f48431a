package com.ralvefen.bannerplayer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralvefen.bannerplayer.data.BannerData;
import com.ralvefen.bannerplayer.listener.OnBannerClickListener;
import com.ralvefen.bannerplayer.view.PlayAttrs;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture banner: a ViewPager of images that, while playing, moves to the next page every
 * playDuration milliseconds and wraps from the last page to the first. Playing starts with
 * resumePlay and ends with stopPlay; a tap on a page reports its position.
 */
public class PlayerBanner extends FrameLayout {
    private static final long DEFAULT_PLAY_DURATION = 3000;

    private final PlayAttrs attrs = new PlayAttrs();
    private final ViewPager viewPager;
    private List<? extends BannerData> datas = new ArrayList<>();
    private OnBannerClickListener onBannerClickListener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // onPageSelected schedules the following step.
            viewPager.setCurrentItem((attrs.currentIndex + 1) % attrs.count);
        }
    };

    public PlayerBanner(Context context) {
        this(context, null);
    }

    public PlayerBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerBanner(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        attrs.playDuration = DEFAULT_PLAY_DURATION;
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                attrs.currentIndex = position;
                // A page reached by hand also gets the full duration before moving on.
                schedule();
            }
        });
    }

    /**
     * Replaces the pages with these pictures and shows the first.
     */
    public void update(List<? extends BannerData> datas) {
        this.datas = datas;
        attrs.count = datas.size();
        attrs.currentIndex = 0;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return attrs.count;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBannerClickListener != null) {
                            onBannerClickListener.OnBannerClick(PlayerBanner.this, position);
                        }
                    }
                });
                Glide.with(getContext()).load(PlayerBanner.this.datas.get(position).getUrl()).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        schedule();
    }

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener;
    }

    public void resumePlay() {
        attrs.playing = true;
        schedule();
    }

    public void stopPlay() {
        attrs.playing = false;
        removeCallbacks(next);
    }

    /**
     * Stops playing and drops the click listener, for when the banner's host goes away.
     */
    public void releaseBanner() {
        stopPlay();
        onBannerClickListener = null;
    }

    /**
     * (Re)starts the wait before the next page: only while playing and with more than one page.
     */
    private void schedule() {
        removeCallbacks(next);
        if (attrs.playing && attrs.count > 1) {
            postDelayed(next, attrs.playDuration);
        }
    }
}

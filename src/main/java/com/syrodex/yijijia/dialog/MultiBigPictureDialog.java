/*
 * A full-screen dialog that pages through a list of BannerEntity pictures. The constructor
 * inflates the layout, stretches the window and binds the views; show2 then installs a pager
 * adapter and an index label and shows the dialog. Each page is an ImageView that Glide loads from
 * the entity's URL, and the page listener keeps the label at position plus one over the list size.
 * Because vp and tvIndex are bound in the constructor, show2 can be called on any instance.
 */
package com.syrodex.yijijia.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.base.BaseDialog;
import com.syrodex.yijijia.pub.entity.BannerEntity;

import java.util.List;

/**
 * Shows several pictures full size, one page each, with "n/total" below; tapping a picture closes
 * it.
 */
public class MultiBigPictureDialog extends BaseDialog {
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.tv_index)
    TextView tvIndex;

    public MultiBigPictureDialog(@NonNull Context context) {
        super(context, R.style.my_style_dialog);
        setContentView(R.layout.dialog_multi_big_picture);
        // The dialog style is floating, which would wrap the pager to nothing: take the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Binding has to follow setContentView, because ButterKnife finds vp and tvIndex in the
        // inflated content.
        ButterKnife.bind(this);
    }

    /**
     * Opens on the first picture.
     */
    public void show2(final List<BannerEntity> pictures) {
        // The adapter reads the captured list on every getCount and instantiateItem call, so the
        // list should stay unchanged while the dialog is open.
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                // FIT_CENTER scales the whole picture to fit the screen, leaving bars instead of
                // cropping.
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                Glide.with(getContext()).load(pictures.get(position).getUrl()).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions start at zero, so the second of five pictures (position 1) reads
                // "2/5".
                tvIndex.setText((position + 1) + "/" + pictures.size());
            }
        });
        // onPageSelected is not called for the page shown first, so the label is set here.
        tvIndex.setText("1/" + pictures.size());
        show();
    }
}

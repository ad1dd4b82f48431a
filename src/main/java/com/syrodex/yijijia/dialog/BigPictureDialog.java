/*
 * Dialog that shows one image loaded by Glide from a URL and closes when l_dialog is tapped.
 */
package com.syrodex.yijijia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.syrodex.yijijia.R;

public class BigPictureDialog extends Dialog {
    @BindView(R.id.iv_pic)
    ImageView ivPic;

    public BigPictureDialog(@NonNull Context context) {
        super(context, R.style.my_style_dialog);
        setContentView(R.layout.dialog_big_picture);
        ButterKnife.bind(this);

    }

    @OnClick({R.id.l_dialog})
    public void onViewClicked() {
        dismiss();
    }

    /**
     * The load starts before the dialog appears, so the image may arrive after it is visible;
     * calling this again on the same instance replaces the picture.
     */
    public void show(String url) {
        Glide.with(getContext()).load(url).into(ivPic);
        show();
    }
}

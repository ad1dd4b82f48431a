/*
 * Gives every RecyclerView item the same top, right and bottom spacing. The values are given in dp
 * and turned into pixels once, in the constructor.
 */
package com.syrodex.yijijia.pub.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class SelectionItemDecoration extends RecyclerView.ItemDecoration {

    private int topSpace;
    private int rightSpace;
    private int bottomSpace;

    /**
     * With this constructor bottomSpace stays 0.
     */
    public SelectionItemDecoration(Context context, int topSpacing, int rightSpacing) {
        this.topSpace = dp2px(context, topSpacing);
        this.rightSpace = dp2px(context, rightSpacing);
    }

    public SelectionItemDecoration(Context context, int topSpacing, int rightSpacing, int bottomSpacing) {
        this.topSpace = dp2px(context, topSpacing);
        this.rightSpace = dp2px(context, rightSpacing);
        this.bottomSpace = dp2px(context, bottomSpacing);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The left offset is not written, so items get no left spacing from this decoration.
        outRect.top = this.topSpace;
        outRect.right = this.rightSpace;
        outRect.bottom = this.bottomSpace;
    }

    /**
     * applyDimension scales dp by the screen density, and the int cast drops the fraction. For
     * example, 5 dp at density 1.5 gives 7.5, so 7 px.
     */
    public static int dp2px(Context context, int dp) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return px;
    }
}

package cn.dlc.commonlibrary.utils.rv_tool;

// Stand-in for the common library's RecyclerViewUtil: only the members this app calls.

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewUtil {

    /**
     * Sets the layout manager and puts space between items: a list gets the space between
     * neighbouring rows.
     */
    public static void addSpace(RecyclerView rv, RecyclerView.LayoutManager manager, int space) {
        addSpace(rv, manager, space, space);
    }

    /**
     * Sets the layout manager and puts horizontalSpace between columns and verticalSpace between
     * rows (a list uses the one along its orientation). Each call adds one more spacing decoration,
     * and the spacing follows whatever manager the view holds later.
     */
    public static void addSpace(RecyclerView rv, RecyclerView.LayoutManager manager, int horizontalSpace, int verticalSpace) {
        rv.setLayoutManager(manager);
        rv.addItemDecoration(new SpaceDecoration(horizontalSpace, verticalSpace));
    }

    private static class SpaceDecoration extends RecyclerView.ItemDecoration {
        private final int mHorizontal;
        private final int mVertical;

        SpaceDecoration(int horizontal, int vertical) {
            mHorizontal = horizontal;
            mVertical = vertical;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                int spanCount = ((GridLayoutManager) manager).getSpanCount();
                int column = position % spanCount;
                outRect.left = column * mHorizontal / spanCount;
                outRect.right = mHorizontal - (column + 1) * mHorizontal / spanCount;
                if (position >= spanCount) {
                    outRect.top = mVertical;
                }
            } else if (manager instanceof LinearLayoutManager
                    && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                if (position > 0) {
                    outRect.left = mHorizontal;
                }
            } else if (position > 0) {
                outRect.top = mVertical;
            }
        }
    }
}

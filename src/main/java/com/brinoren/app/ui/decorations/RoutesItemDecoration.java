/*
 * Leaves the given space around each route row: on every side, with the space between two rows
 * not doubled.
 */
package com.brinoren.app.ui.decorations;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RoutesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public RoutesItemDecoration(Context context, int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        outRect.top = parent.getChildAdapterPosition(view) == 0 ? space : 0;
    }
}

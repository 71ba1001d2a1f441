/*
 * Sets margins on the children of a two-column staggered grid shown in an XRecyclerView. Header
 * and footer types added by the wrapping adapter are skipped. Items in the first column get a
 * right margin of spacing dp, items in the second column a left margin of spacing dp, and both get
 * a bottom margin of twice that. Offsets from outRect are left as the base class sets them.
 */
package com.belrerel.news.bussiness.video.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.belrerel.news.util.DisplayUtils;
import com.belrerel.news.widget.refresh.XRecyclerView;

//通过ItemDecoration来为item设定margin值
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public static final String TAG = GridSpacingItemDecoration.class.getSimpleName();

    /**
     * The gap size is in dp and is converted to pixels through context on each call.
     */
    private int spacing;
    private Context context;

    public GridSpacingItemDecoration(Context context,int spacing) {
        this.context=context;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Parents that are not XRecyclerView get no margins at all.
        if (parent instanceof XRecyclerView) {
            // The view type is read from the wrapping adapter, which is the only adapter that
            // reports the 10000 and 10001 types checked below.
            RecyclerView.Adapter adapter = ((XRecyclerView) parent).getWrapAdapter();
            int position = parent.getChildAdapterPosition(view);

            if (adapter != null) {
                int itemType = adapter.getItemViewType(position);
                //跳过包装adapter附加的item类型
                if (10000 == itemType || 10001 == itemType) {
                    return;
                }
                // Spacing is applied by changing the child's own layout margins rather than by
                // filling outRect.
                ViewGroup.LayoutParams lp = view.getLayoutParams();


                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) lp;


                    int lane = layoutParams.getSpanIndex();//获取该Item属于第几列

                    // For example, with spacing 5 dp at density 2, a first-column item gets 10 px
                    // on the right and 20 px at the bottom. Its second-column neighbour gets 10 px
                    // on the left, so the two columns are 20 px apart.
                    if(lane==0){//Item在第一列
                        layoutParams.setMargins(0, 0, DisplayUtils.dp2px( context,spacing), DisplayUtils.dp2px( context,2*spacing));
                        view.setLayoutParams(layoutParams);
                    }
                    // Only span indices 0 and 1 are handled, so items in any further column keep
                    // their existing margins.
                    if(lane==1){//Item在第二列
                        layoutParams.setMargins(DisplayUtils.dp2px( context,spacing), 0, 0, DisplayUtils.dp2px( context,2*spacing));
                        view.setLayoutParams(layoutParams);
                    }


                }
            }

        }
    }

}

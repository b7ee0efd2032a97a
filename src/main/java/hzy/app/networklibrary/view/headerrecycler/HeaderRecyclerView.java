/*
 * Adds header and footer views around a RecyclerView's items. When given a
 * BaseRecyclerViewAdapter, it wraps it in a HeaderViewAdapter built from the header and footer
 * lists. Each add or remove refreshes that wrapper with notifyDataSetChanged. An observer
 * registered on the wrapper shifts range notifications by the header count, so item positions land
 * after the headers.
 */
package hzy.app.networklibrary.view.headerrecycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class HeaderRecyclerView extends RecyclerView {

    //添加的Header视图
    private List<View> mHeaderViews = new ArrayList<>();
    //添加的Footer视图
    private List<View> mFooterViews = new ArrayList<>();
    //adapter
    private HeaderViewAdapter mAdapter;


    public HeaderRecyclerView(Context context) {
        super(context);
    }

    public HeaderRecyclerView( Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 移除Header视图
     */
    public void removeHeaderView(View v) {
        if (v == null) {
            return;
        }
        //当Headers包含此v才进行移除
        if (mHeaderViews.contains(v)) {
            mHeaderViews.remove(v);
            //刷新数据
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 移除Footer视图
     */
    public void removeFooterView(View v) {
        if (v == null) {
            return;
        }
        //当Footers包含此v才进行移除
        if (mFooterViews.contains(v)) {
            mFooterViews.remove(v);
            //刷新数据
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 添加Header视图
     *
     * @param view 待添加的视图
     */
    public void addHeaderView(View view) {
        if (view == null) {
            return;
        }
        // Duplicates are rejected, so each view appears at most once among the headers.
        if (mHeaderViews.contains(view)) {
            return;
        }
        mHeaderViews.add(view);
        //当调用addHeaderView时，有可能mAdapter还未被初始化
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();//通知数据发生改变更新视图
        }
    }

    public void addFooterView(View view) {
    }

    /**
     * 添加Footer视图
     *
     * @param view 待添加的视图
     */
    public void addFooterView(View view, boolean isShow) {
        if (view == null) {
            return;
        }
        // With isShow false the view is never stored, so a later removeFooterView call for it does
        // nothing.
        if (!isShow) {
            return;
        }
        if (mFooterViews.contains(view)) {
            return;
        }
        mFooterViews.add(view);
        // Refreshes only when the wrapper reports at least one item; with zero items the footer is
        // stored but no refresh is sent here.
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            mAdapter.notifyDataSetChanged();//通知数据发生改变更新视图
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Only BaseRecyclerViewAdapter instances get wrapped. Any other adapter goes straight to
        // RecyclerView and leaves mAdapter as it was, so header and footer calls keep notifying
        // the previous wrapper, if there is one.
        if (adapter instanceof BaseRecyclerViewAdapter) {
            setAdapter((BaseRecyclerViewAdapter) adapter);
        } else {
            super.setAdapter(adapter);
        }
    }

    private void setAdapter(BaseRecyclerViewAdapter adapter) {
        // Detaches the observer from the old wrapper before it is replaced, so it is not left
        // registered on two wrappers.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mAdapterDataObserver);
        }
        mAdapter = new HeaderViewAdapter(adapter, mHeaderViews, mFooterViews);
        mAdapter.registerDataSetObserver(mAdapterDataObserver);
        super.setAdapter(mAdapter);
    }

    /**
     * Adds mHeaderViews.size() to every position it forwards, read at the time of the call. For
     * example, with 2 headers, an insertion at position 0 is notified at position 2.
     */
    private AdapterDataObserver mAdapterDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mAdapter.notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mAdapter.notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mAdapter.notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
        }


        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mAdapter.notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Both ends shift by the header count and only one move is notified. With 2 headers, a
            // move from 1 to 3 becomes 3 to 5.
            mAdapter.notifyItemMoved(fromPosition + mHeaderViews.size(), toPosition + mHeaderViews.size());
        }
    };

}

/*
 * Wraps a BaseRecyclerViewAdapter so that header views come before its items and footer views come
 * after them. Positions fall into three ranges in order: headers, then the wrapped adapter's
 * items, then footers. Each delegating method subtracts the header count before passing a position
 * on. Each header or footer gets a view type offset from its own base constant by its index, which
 * lets onCreateViewHolder pick the matching view back out. In grid and staggered layouts, header
 * and footer rows fill the whole row.
 */
package hzy.app.networklibrary.view.headerrecycler;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * <pre>
 *     desc   : 支持添加顶部
 * </pre>
 */
public class HeaderViewAdapter extends RecyclerView.Adapter {

    /**
     * 顶部
     */
    private List<View> headerView;
    /**
     * 底部
     */
    private List<View> footerView;

    /**
     * The wrapped adapter's getItemCount is read on every call, so the position ranges follow its
     * current size.
     */
    private BaseRecyclerViewAdapter tagAdapter;

    private static final int HEADER_VIEW_TYPE = 0x10A6810;

    private static final int FOOTER_VIEW_TYPE = 0x6614BC;

    HeaderViewAdapter(BaseRecyclerViewAdapter tagAdapter, List<View> headerView, List<View> footerView) {
        this.tagAdapter = tagAdapter;
        this.headerView = headerView;
        this.footerView = footerView;
    }


    /**
     * Example with 2 headers, 3 items and 1 footer: position 1 gives HEADER_VIEW_TYPE + 1.
     * Position 3 maps to inner position 1 and uses that item's type. Position 5 becomes 3 after
     * the header shift, then 3 minus the 3 items gives FOOTER_VIEW_TYPE + 0.
     */
    @Override
    public int getItemViewType(int position) {
        int headerViewSize = headerView.size();
        if (headerViewSize > position) {
            return HEADER_VIEW_TYPE + position;
        }
        if (position >= headerViewSize) {
            int count = tagAdapter.getItemCount();
            position = position - headerViewSize;
            if (position < count) {
                return tagAdapter.getItemViewType(position);
            }
            return FOOTER_VIEW_TYPE + position - count;
        }
        return FOOTER_VIEW_TYPE;
    }

    /**
     * The footer range is tested first, then the header range, and any other type goes to the
     * wrapped adapter. The wrapped adapter's own view types must therefore stay outside both
     * ranges, or it would be handed a header or footer view.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= FOOTER_VIEW_TYPE && viewType < FOOTER_VIEW_TYPE + footerView.size()) {
            return new HeaderOrFooterView(footerView.get(viewType - FOOTER_VIEW_TYPE));
        }
        if (viewType >= HEADER_VIEW_TYPE && viewType < HEADER_VIEW_TYPE + headerView.size()) {
            return new HeaderOrFooterView(headerView.get(viewType - HEADER_VIEW_TYPE));
        }
        return tagAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * Header and footer positions are not bound, since their views are used as given. Only
     * positions inside the wrapped adapter's range are shifted and passed on with the payloads.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            int headerViewSize = headerView.size();
            if (position >= headerViewSize) {
                int count = tagAdapter.getItemCount();
                position = position - headerViewSize;
                tagAdapter.setAddHeader(headerViewSize > 0);
                if (position < count) {
                    tagAdapter.onBindViewHolder(holder, position, payloads);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headerViewSize = headerView.size();
        if (position >= headerViewSize) {
            int count = tagAdapter.getItemCount();
            position = position - headerViewSize;
            // Before each bind, the wrapped adapter is told whether any headers exist.
            tagAdapter.setAddHeader(headerViewSize > 0);
            if (position < count) {
                tagAdapter.onBindViewHolder(holder, position);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // This lookup makes each header and footer take every span, while each wrapped item
            // takes one span.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isHeaderView(position) || isFooterView(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        View itemView = holder.itemView;
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // Staggered grids have no span lookup, so full span is set on each header or footer
        // holder's layout params when it attaches.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams
                && (isFooterView(holder.getLayoutPosition()) || isHeaderView(holder
                .getLayoutPosition()))) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager
                    .LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

    class HeaderOrFooterView extends RecyclerView.ViewHolder {

        HeaderOrFooterView(View itemView) {
            super(itemView);
        }
    }

    private boolean isHeaderView(int position) {
        return position < headerView.size();
    }


    /**
     * Footers start right after the last wrapped item: with 2 headers, 3 items and 1 footer, only
     * position 5 counts.
     */
    private boolean isFooterView(int position) {
        int headerViewSize = headerView.size();
        int footerViewSize = footerView.size();
        int startPosition = headerViewSize + tagAdapter.getItemCount();
        int endPosition = startPosition + footerViewSize;
        return position >= startPosition && position < endPosition;
    }


    @Override
    public int getItemCount() {
        int count = headerView.size() + tagAdapter.getItemCount();
        return count + footerView.size();
    }

    /**
     * The observer is registered on the wrapped adapter so that its change notifications reach the
     * observer; nothing is registered when the wrapped adapter is null.
     */
    void registerDataSetObserver(RecyclerView.AdapterDataObserver observer) {
        if (tagAdapter != null) {
            tagAdapter.registerAdapterDataObserver(observer);
        }
    }

    void unregisterDataSetObserver(RecyclerView.AdapterDataObserver observer) {
        if (tagAdapter != null) {
            tagAdapter.unregisterAdapterDataObserver(observer);
        }
    }
}

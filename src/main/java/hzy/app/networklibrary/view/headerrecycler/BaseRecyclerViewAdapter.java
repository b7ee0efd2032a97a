/*
 * An abstract RecyclerView adapter base that holds only a header flag. The flag defaults to false,
 * and no code here acts on it.
 */
package hzy.app.networklibrary.view.headerrecycler;

import android.support.v7.widget.RecyclerView;

public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private boolean isAddHeader;

    public void setAddHeader(boolean addHeader) {
        isAddHeader = addHeader;
    }

    public boolean isAddHeader() {
        return isAddHeader;
    }
}

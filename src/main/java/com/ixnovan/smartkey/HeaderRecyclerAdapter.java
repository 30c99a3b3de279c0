/*
 * Wraps another adapter and places title rows, called headers, among its items. Each Header has a
 * rawPosition, the inner item it comes before, and a position in the outer list after earlier
 * headers are counted. setHeaders fills both and stores headers keyed by outer position.
 * toOuterPosition and toInnerPosition convert between the two numberings. Outer view type 0 is a
 * header, and wrapped types are shifted up by one. The registered HeaderAdapterObserver keeps
 * hasHeaders in step with the wrapped adapter.
 */
package com.ixnovan.smartkey;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

public class HeaderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    RecyclerView.Adapter wrappedAdapter;
    private int layoutResId;
    private int titleViewId;
    private final Context context;
    /**
     * Keyed by outer position in ascending order, which append needs and setHeaders provides by
     * sorting first.
     */
    private SparseArray<Header> headers = new SparseArray<>();
    /**
     * While false the adapter shows no rows, not even headers.
     */
    boolean hasHeaders = true;

    HeaderRecyclerAdapter(Context context, int layoutResId, int titleViewId, RecyclerView.Adapter wrappedAdapter) {
        this.layoutResId = layoutResId;
        this.titleViewId = titleViewId;
        this.wrappedAdapter = wrappedAdapter;
        this.context = context;

        this.wrappedAdapter.registerAdapterDataObserver(new HeaderAdapterObserver(this));
    }

    private boolean isHeaderPosition(int position) {
        return headers.get(position) != null;
    }

    @Override
    public int getItemCount() {
        // For example, 5 wrapped items and 2 headers give 7 rows.
        return hasHeaders ? wrappedAdapter.getItemCount() + headers.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        if (isHeaderPosition(position)) {
            // Header ids count down from Integer.MAX_VALUE by index: the first header gets
            // MAX_VALUE and the second gets MAX_VALUE - 1.
            return Integer.MAX_VALUE - headers.indexOfKey(position);
        }
        return wrappedAdapter.getItemId(toInnerPosition(position));
    }

    void setHeaders(Header[] headers) {
        this.headers.clear();
        // Sorts the caller's array in place; the offsets below depend on this order.
        Arrays.sort(headers, new HeaderPositionComparator(this));
        int offset = 0;
        for (Header header : headers) {
            // Each earlier header pushes this one down a row. Raw positions 0 and 3 become outer
            // positions 0 and 4.
            header.position = header.rawPosition + offset;
            this.headers.append(header.position, header);
            offset++;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position))
            return 0;
        else
            return 1 + wrappedAdapter.getItemViewType(toInnerPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View itemView = LayoutInflater.from(context).inflate(this.layoutResId, parent, false);
            return new HeaderViewHolder(itemView, this.titleViewId);
        } else
            return wrappedAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position))
            ((HeaderViewHolder) holder).titleView.setText(headers.get(position).title);
        else
            wrappedAdapter.onBindViewHolder(holder, toInnerPosition(position));
    }

    /**
     * Adds one for each header whose rawPosition is at or before the inner position. With headers
     * at raw 0 and 3, inner 2 gives 3 and inner 3 gives 5. The early break relies on the sorted
     * order.
     */
    int toOuterPosition(int position) {
        int offset = 0;
        for (int index = 0; index < headers.size(); index++) {
            if (headers.valueAt(index).rawPosition <= position) {
                offset++;
            } else {
                break;
            }
        }
        return position + offset;
    }

    /**
     * Subtracts one for each header at or before the outer position, and gives -1 on a header row.
     * With headers at outer 0 and 4, outer 5 gives inner 3.
     */
    int toInnerPosition(int position) {
        if (isHeaderPosition(position))
            return -1;

        int offset = 0;
        for (int index = 0; index < headers.size(); index++) {
            if (headers.valueAt(index).position <= position) {
                offset--;
            } else {
                break;
            }
        }
        return position + offset;
    }

    /**
     * A title row. rawPosition is set by the caller and position is filled in by setHeaders.
     */
    public static class Header {
        Header(int rawPosition, CharSequence title) {
            this.rawPosition = rawPosition;
            this.title = title;
        }
        int rawPosition;
        int position;
        CharSequence title;
    }

    /**
     * Holds the title TextView found by the id given to the adapter.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        HeaderViewHolder(View itemView, int titleViewId) {
            super(itemView);
            titleView = itemView.findViewById(titleViewId);
        }
    }
}

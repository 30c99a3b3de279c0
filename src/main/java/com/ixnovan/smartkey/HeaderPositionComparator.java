/*
 * Sorts headers by ascending rawPosition for setHeaders; equal positions compare as 0. The adapter
 * field is not used.
 */
package com.ixnovan.smartkey;

import java.util.Comparator;

class HeaderPositionComparator implements Comparator<HeaderRecyclerAdapter.Header> {

    final HeaderRecyclerAdapter adapter;

    HeaderPositionComparator(HeaderRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(HeaderRecyclerAdapter.Header header1, HeaderRecyclerAdapter.Header header2) {
        return header1.rawPosition == header2.rawPosition ? 0 : (header1.rawPosition < header2.rawPosition ? -1 : 1);
    }
}

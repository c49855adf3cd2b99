/*
 * Caches child-view lookups in a SparseArray stored as the row's tag and keyed by child id, so
 * each child found is looked up with findViewById once per row; the tag must hold nothing else.
 */
package com.melvezo.lottery.adapter;

import android.util.SparseArray;
import android.view.View;

public class ViewHolderUtils {
    public ViewHolderUtils() {
    }

    public static <T extends View> T findCachedView(View view, int itemChildId) {
        SparseArray viewHolder = (SparseArray)view.getTag();
        if(viewHolder == null) {
            viewHolder = new SparseArray();
            view.setTag(viewHolder);
        }

        View childView = (View)viewHolder.get(itemChildId);
        if(childView == null) {
            childView = view.findViewById(itemChildId);
            viewHolder.put(itemChildId, childView);
        }

        return (T) childView;
    }
}

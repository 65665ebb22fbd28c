/*
 * Lays out every adapter item in one horizontal row at once and turns item clicks into
 * AdapterView-style callbacks. setAdapter builds all views up front with no recycling, and each
 * click handler reads the listener field only when tapped, so the listener may be set before or
 * after the adapter.
 */
package com.veltavia.manhairstyle.photoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * One horizontally scrolling row that shows every view of its adapter. A tap on an item reaches
 * the listener set last, with the item's view and position.
 */
public class Adam_HorizontalListView extends HorizontalScrollView {

    /**
     * The single child a HorizontalScrollView accepts; every item goes into it.
     */
    private final LinearLayout row;
    private AdapterView.OnItemClickListener onItemClickListener;

    public Adam_HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setAdapter(final ListAdapter adapter) {
        // Clears the old items so a second call replaces the row rather than appending to it.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View item = adapter.getView(position, null, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // The parent argument is always null here, so listeners must not use it.
                        onItemClickListener.onItemClick(null, view, position, adapter.getItemId(position));
                    }
                }
            });
            row.addView(item);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}

/*
 * Inflates one chart_item row and keeps references to its root and its two text cells, so the
 * adapter can set text without looking up the views again.
 */
package com.velteria.themilitarytimeconverter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ChartViewHolder extends RecyclerView.ViewHolder {

    public View rootView;
    public TextView textViewRight;
    public TextView textViewLeft;

    public ChartViewHolder(LayoutInflater inflater, View parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        super(inflater.inflate(R.layout.chart_item, (ViewGroup) parent, false));

        rootView = itemView.findViewById(R.id.chart_item_rootview);
        textViewRight = (TextView) itemView.findViewById(R.id.textView_right);
        textViewLeft = (TextView) itemView.findViewById(R.id.textView_left);
    }
}

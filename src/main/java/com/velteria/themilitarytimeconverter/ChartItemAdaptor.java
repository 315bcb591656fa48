/*
 * Feeds a RecyclerView with two-cell rows, pairing itemsLeft and itemsRight entry by entry.
 * onCreateViewHolder inflates each row through ChartViewHolder, and onBindViewHolder fills both
 * cells for one position.
 */
package com.velteria.themilitarytimeconverter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class ChartItemAdaptor extends RecyclerView.Adapter<ChartViewHolder> {

    private Context context;
    private String[] itemsRight;
    private String[] itemsLeft;


    public ChartItemAdaptor(Context context, String[] itemsRight, String[] itemsLeft){
        this.context = context;
        this.itemsRight = itemsRight;
        this.itemsLeft = itemsLeft;

    }


    @Override
    public ChartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
       return new ChartViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(ChartViewHolder holder, int position) {
        holder.textViewLeft.setText(itemsLeft[position]);
        holder.textViewRight.setText(itemsRight[position]);
    }

    /**
     * The row count comes from itemsRight alone. itemsLeft must be at least as long, or binding a
     * row throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public int getItemCount() {
       return itemsRight.length;
    }
}

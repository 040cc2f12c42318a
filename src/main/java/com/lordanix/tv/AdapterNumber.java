/*
 * Shows each string of an array as one row, written into the _prize TextView of an inflated
 * ly_number layout; update supplies the array that getItemCount and binding read.
 */
package com.lordanix.tv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class AdapterNumber extends RecyclerView.Adapter<AdapterNumber.ViewHolder> {
    Context context;
    String[] items;
    int start = 0;

    public AdapterNumber(Context _context) {
        this.context = _context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_number,parent,false);
        return new AdapterNumber.ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String prize = items[position];

        holder.prize.setText(prize);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    /**
     * items is null until this is called, so getItemCount throws before then; only the reference
     * is swapped, so a change needs a notify call to redraw.
     */
    public void update(String[] _items){
        items = _items;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type keeps RecyclerView from reusing a holder built
        // for another position.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView prize;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            prize = itemView.findViewById(R.id._prize);
        }
    }
}

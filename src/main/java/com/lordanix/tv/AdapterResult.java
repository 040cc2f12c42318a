/*
 * Shows one row per item_model from list_item: the date, the time joined with the draw number, and
 * four prize values in their own TextViews. update supplies the list and a total; onBindViewHolder
 * reads the list at the bound position.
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

import java.util.List;

public class AdapterResult extends RecyclerView.Adapter<AdapterResult.ViewHolder> {

    Context context;
    List<item_model> modelItems;
    int start = 0;

    public AdapterResult(Context _context){
        this.context = _context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item,parent,false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String time = modelItems.get(position).getTime();
        // Example: time "10:30" with draw number 57 shows "10:30 . Draw No.57" in txtTime.
        String _draw_no = "Draw No." + modelItems.get(position).getDraw_no();
        holder.txtDate.setText(modelItems.get(position).getDate());
        holder.txtTime.setText(time + " . " + _draw_no);
        holder.txtWinner.setText(modelItems.get(position).getPrize1());
        holder.txtSilver1.setText(modelItems.get(position).getPrize2());
        holder.txtSilver2.setText(modelItems.get(position).getPrize3());
        holder.txtSilver3.setText(modelItems.get(position).getPrize4());

        start--;
    }

    @Override
    public int getItemCount() {
        return modelItems.size();
    }

    /**
     * modelItems stays null until this is called, so getItemCount throws before then; the list is
     * kept by reference, and changes show only after a notify call.
     */
    public void update(List<item_model> _detail, int _total){
        modelItems = _detail;

        start = _total;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are never reused across positions.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        TextView txtDate, txtTime, txtWinner, txtSilver1, txtSilver2, txtSilver3;

        /**
         * Looks up the six row views once per holder, so binding only sets text.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtDate = itemView.findViewById(R.id._date);
            txtTime = itemView.findViewById(R.id._time);
            txtWinner = itemView.findViewById(R.id._winner);
            txtSilver1 = itemView.findViewById(R.id._silver_1);
            txtSilver2 = itemView.findViewById(R.id._silver_2);
            txtSilver3 = itemView.findViewById(R.id._silver_3);
        }
    }

}

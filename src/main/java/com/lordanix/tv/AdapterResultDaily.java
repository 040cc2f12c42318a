/*
 * Binds a list of draw-result rows to list_item_daily views in a RecyclerView. update hands the
 * adapter a list that it keeps by reference, so callers add rows to that same list and then call
 * notifyDataSetChanged or setAdapter. On each bind the adapter compares the row with the one
 * before it to decide whether to show the date header. It then hides the prize slots that hold no
 * value and shows how many prizes are filled.
 */
package com.lordanix.tv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AdapterResultDaily extends RecyclerView.Adapter<AdapterResultDaily.ViewHolder> {

        /**
         * Same list object that update received, not a copy; it stays null until update is called.
         */
        List<item_model> modelItems;

        Context context;

        /**
         * Value from the latest update call; DailyResults passes the total record count minus 4
         * for each page already loaded.
         */
        int start = 0;

        /**
         * Shared by every row; each bind resets it and then counts only that row's filled prizes
         * before showing the total.
         */
        int count = 1;

    public AdapterResultDaily(Context context) {
            this.context = context;
        }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent only supplies
        // the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_daily,parent,false);
        return  new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        boolean first_of_date = false;

        // Stays null for position 0, so the first row always shows its date header.
        item_model prev_item = null;

        if(position > 0){
            prev_item = modelItems.get(position - 1);
        }

        item_model current_item = modelItems.get(position);

        // Show the date header only on the first item of each date
        if(prev_item == null || !prev_item.getDate().contains(current_item.getDate())){
            // Rows count as the same date when the previous row's date text contains this row's
            // text, so a row whose date equals the one above it hides its header.
            first_of_date = true;
        }

        String x_time = modelItems.get(position).getTime();

        holder.txtDate.setText(modelItems.get(position).getDate());

        // Both branches set visibility, so a header hidden on an earlier bind comes back whenever
        // this row starts a date.
        if(first_of_date){
            holder.txtDate.setText(modelItems.get(position).getDate());
            holder.txtDate.setVisibility(View.VISIBLE);
        }
        else{
            holder.txtDate.setVisibility(View.GONE);
        }


        holder.txtTime.setText(x_time);

        String p1 = modelItems.get(position).getPrize1();
        String p2 = modelItems.get(position).getPrize2();
        String p3 = modelItems.get(position).getPrize3();
        String p4 = modelItems.get(position).getPrize4();
        String p5 = modelItems.get(position).getPrize5();
        String p6 = modelItems.get(position).getPrize6();

        holder.prize1.setText(p1);
        holder.prize2.setText(p2);
        holder.prize3.setText(p3);
        holder.prize4.setText(p4);
        holder.prize5.setText(p5);
        holder.prize6.setText(p6);

        // Reset here because the field still holds the previous row's total.
        count = 0;

        // The text "null" counts as empty because JSONObject.getString turns a JSON null into that
        // text. A filled prize sets its views back to VISIBLE, in case a rebind had hidden them.
        if(p1 == null || p1.isEmpty() || p1.equals("null")){
            holder.prize1.setVisibility(View.GONE);
            holder.label1.setVisibility(View.GONE);
        } else {
            holder.prize1.setVisibility(View.VISIBLE);
            holder.label1.setVisibility(View.VISIBLE);
            count = count + 1;
        }

        if(p2 == null || p2.isEmpty() || p2.equals("null")){
            holder.prize2.setVisibility(View.GONE);
            holder.label2.setVisibility(View.GONE);
        } else {
            holder.prize2.setVisibility(View.VISIBLE);
            holder.label2.setVisibility(View.VISIBLE);
            count = count + 1;
        }

        if(p3 == null || p3.isEmpty() || p3.equals("null")){
            holder.prize3.setVisibility(View.GONE);
            holder.label3.setVisibility(View.GONE);
        } else {
            holder.prize3.setVisibility(View.VISIBLE);
            holder.label3.setVisibility(View.VISIBLE);
            count = count + 1;
        }

        if(p4 == null || p4.isEmpty() || p4.equals("null")){
            holder.prize4.setVisibility(View.GONE);
            holder.label4.setVisibility(View.GONE);
        } else {
            holder.prize4.setVisibility(View.VISIBLE);
            holder.label4.setVisibility(View.VISIBLE);
            count = count + 1;
        }

        if(p5 == null || p5.isEmpty() || p5.equals("null")){
            holder.prize5.setVisibility(View.GONE);
            holder.label5.setVisibility(View.GONE);
        } else {
            holder.prize5.setVisibility(View.VISIBLE);
            holder.label5.setVisibility(View.VISIBLE);
            count = count + 1;
        }

        if(p6 == null || p6.isEmpty() || p6.equals("null")){
            holder.prize6.setVisibility(View.GONE);
            holder.label6.setVisibility(View.GONE);
        } else {
            holder.prize6.setVisibility(View.VISIBLE);
            holder.label6.setVisibility(View.VISIBLE);
            count = count + 1;
        }

        // Example: a row with prize1 and prize2 filled and the other four empty or "null" ends
        // with count 2 and shows "(2 Prize)".
        holder.total_prize.setText("("+ Integer.toString(count)+" Prize)");

        start--;
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if update has not run yet, because modelItems starts out
        // null.
        return modelItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {

        /**
         * prizeN shows a prize value and labelN shows its caption; the bind hides or shows each
         * pair together.
         */
        TextView txtDate,
                txtTime,
                prize1,
                prize2,
                prize3,
                prize4,
                prize5,
                prize6,
                label1,
                label2,
                label3,
                label4,
                label5,
                label6,
                total_prize;

        /**
         * Looks up every view once, so binds need no further findViewById calls.
         */
        public ViewHolder(@NonNull View itemView
        ) {

            super(itemView);
            txtDate = itemView.findViewById(R.id.xdate);
            txtTime = itemView.findViewById(R.id.xtime);
            prize1 = itemView.findViewById(R.id.prize1);
            prize2 = itemView.findViewById(R.id.prize2);
            prize3 = itemView.findViewById(R.id.prize3);
            prize4 = itemView.findViewById(R.id.prize4);
            prize5 = itemView.findViewById(R.id.prize5);
            prize6 = itemView.findViewById(R.id.prize6);
            label1 = itemView.findViewById(R.id.prize_label_1);
            label2 = itemView.findViewById(R.id.prize_label_2);
            label3 = itemView.findViewById(R.id.prize_label_3);
            label4 = itemView.findViewById(R.id.prize_label_4);
            label5 = itemView.findViewById(R.id.prize_label_5);
            label6 = itemView.findViewById(R.id.prize_label_6);
            total_prize = itemView.findViewById(R.id.total_prize);
        }

    }

    /**
     * Replaces the list and start but does not notify; the caller must refresh the view
     * afterwards.
     */
    public void update(List<item_model> items, int start) {

        this.modelItems = items;
        this.start = start;
    }

    // Every position gets its own view type, so holders are not shared between rows
    @Override
    public int getItemViewType(int position) {

        return position;
    }


}

/*
 * Binds plain strings to item_item rows. setDatas replaces the list and redraws, and
 * onBindViewHolder puts the string at each position into contenttext. A click anywhere on a row
 * looks up that row's string by adapter position and passes it to the listener.
 */
package com.zaldetec.chatscript.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.chatscript.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The nested list inside a WordlistAdapter row: one text per line. Tapping a line reports its
 * text to the listener.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.MyViewHolder> {
    private Context context;
    private List<String> datas;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public ItemAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Keeps the caller's list, not a copy; an empty list shows no rows.
     */
    public void setDatas(List<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public ItemAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemAdapter.MyViewHolder holder, int position) {
        holder.contenttext.setText(datas.get(position));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView contenttext;

        public MyViewHolder(View itemView) {
            super(itemView);
            contenttext = itemView.findViewById(R.id.contenttext);
            // The listener is on itemView, so a tap anywhere in the row counts; the field is
            // checked at click time, so with a null listener taps do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(v, datas.get(getAdapterPosition()));
                    }
                }
            });
        }
    }


    /**
     * title carries the row's whole string, the same one shown in contenttext.
     */
    public interface OnItemClickListener {
        void onClick(View view, String title);

    }
}

/*
 * Shows search-history strings in item_history cells. setDatas replaces the shown list and redraws
 * every row. A tap on a cell's text finds its string by the holder's current adapter position and
 * sends it to the listener, if one is set.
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
 * Past searches, one word per cell. Tapping a word reports it to the listener.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder> {
    private Context context;
    private List<String> datas;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public HistoryAdapter(Context context) {
        this.context = context;
        // An empty starting list lets the RecyclerView show zero rows until setDatas runs.
        datas = new ArrayList<>();
    }

    /**
     * Stores the caller's list by reference; later edits to that list show only after another
     * notify.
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
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_history, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv.setText(datas.get(position));
    }

    public interface OnItemClickListener {
        void onClick(View view, String msg);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
            // Only taps on the TextView tv are handled; no listener is set on itemView.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(v, datas.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}

/*
 * Lists sub-categories from Materialtypeentity. setDatas swaps in the list and each row shows one
 * title. A row click reads both title and id from the entry at the holder's current adapter
 * position and hands them to the listener.
 */
package com.zaldetec.chatscript.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.entity.Materialtypeentity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each category's title in an item_loveword row. Tapping a row passes the title first and
 * the category id second.
 */
public class LovewordAdapter extends RecyclerView.Adapter<LovewordAdapter.MyViewHolder> {
    private Context context;
    /**
     * Entries carry String ids, which reach the listener unchanged.
     */
    private List<Materialtypeentity.DataBean.STermDataBean> datas;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public LovewordAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Stores the caller's list by reference and redraws every row.
     */
    public void setDatas(List<Materialtypeentity.DataBean.STermDataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public LovewordAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_loveword, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LovewordAdapter.MyViewHolder holder, int position) {
        holder.textid.setText(datas.get(position).getTitle());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textid;

        public MyViewHolder(View itemView) {
            super(itemView);
            textid = itemView.findViewById(R.id.textid);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Example: an entry with title "开场白" and id "7" calls onClick("开场白", "7").
                        onItemClickListener.onClick(datas.get(getAdapterPosition()).getTitle(), datas.get(getAdapterPosition()).getId());
                    }
                }
            });
        }
    }

    /**
     * Receives plain values, not the entry, so a receiver needs nothing from Materialtypeentity.
     */
    public interface OnItemClickListener {
        void onClick(String title, String id);

    }
}

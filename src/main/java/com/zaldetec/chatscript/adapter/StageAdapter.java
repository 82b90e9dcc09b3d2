/*
 * Shows Lovelistentity.DataBean items as single titles from item_stage and reports the data item
 * of a tapped row to the registered listener. setDatas replaces the list, addDatas appends a
 * further batch and refresh empties it. Each of these is followed by notifyDataSetChanged, which
 * binds every visible row again.
 */
package com.zaldetec.chatscript.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.entity.Lovelistentity;

import java.util.ArrayList;
import java.util.List;

public class StageAdapter extends RecyclerView.Adapter<StageAdapter.MyViewHolder> {
    private Context context;
    private List<Lovelistentity.DataBean> datas;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public StageAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Keeps the caller's list rather than a copy, so later addDatas and refresh calls modify that
     * list directly.
     */
    public void setDatas(List<Lovelistentity.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }


    public void addDatas(List<Lovelistentity.DataBean> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public void refresh() {
        this.datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public StageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_stage, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StageAdapter.MyViewHolder holder, int position) {
        holder.textid.setText(datas.get(position).getTitle());

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textid;

        public MyViewHolder(View itemView) {
            super(itemView);
            textid = itemView.findViewById(R.id.textid);
            // The click listener is created once per holder and reads the adapter position only
            // when tapped. The item reported is therefore whichever row the holder shows at that
            // moment, even after recycling.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When no listener is registered, taps are ignored.
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(datas.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onClick(Lovelistentity.DataBean dataBean);

    }
}

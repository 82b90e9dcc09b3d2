/*
 * Unlike the adapters that take a whole list through setDatas, this one grows. addDatas appends a
 * page to the adapter's own list, and refresh clears it before a reload. Each row shows the
 * content1 of its entry and reports that same text when tapped.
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

/**
 * Text rows showing content1. Tapping a row reports its content1 to the listener.
 */
public class PieceAdapter extends RecyclerView.Adapter<PieceAdapter.MyViewHolder> {
    private Context context;
    /**
     * Owned by the adapter; callers only add to it or clear it.
     */
    private List<Lovelistentity.DataBean> datas;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public PieceAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Copies the elements into the adapter's own list, so the caller's list can change later with
     * no effect; e.g. 10 rows plus a page of 10 gives 20 rows, and an entry added twice shows
     * twice.
     */
    public void addDatas(List<Lovelistentity.DataBean> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Call this before adding the first page again, or a reload appends the same entries after the
     * old ones.
     */
    public void refresh() {
        this.datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public PieceAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_piece, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PieceAdapter.MyViewHolder holder, int position) {
        // Only content1 is shown; the entry's title, content2 and counters are not used here.
        holder.contenttext.setText(datas.get(position).getContent1());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView contenttext;

        public MyViewHolder(View itemView) {
            super(itemView);
            contenttext = itemView.findViewById(R.id.contenttext);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Passes the text rather than the entry, so the listener cannot tell two
                        // rows with equal content1 apart.
                        onItemClickListener.onClick(datas.get(getAdapterPosition()).getContent1());
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onClick(String content1);

    }
}

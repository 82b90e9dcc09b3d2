/*
 * Shows Wordentity.InfoBean groups, each a title above a nested vertical RecyclerView that an
 * ItemAdapter fills with the group's getContent() entries. Clicks inside a nested list are relayed
 * up through this adapter's own OnItemClickListener, so a caller registers one listener for all
 * groups. setDatas, addDatas and refresh replace, extend or clear the outer list and bind every
 * row again.
 */
package com.zaldetec.chatscript.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.entity.Wordentity;

import java.util.ArrayList;
import java.util.List;

public class WordlistAdapter extends RecyclerView.Adapter<WordlistAdapter.MyViewHolder> {
    private Context context;
    private List<Wordentity.InfoBean> datas;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public WordlistAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Keeps the passed list by reference, so later addDatas and refresh calls change that list.
     */
    public void setDatas(List<Wordentity.InfoBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }


    public void addDatas(List<Wordentity.InfoBean> datas) {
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
    public WordlistAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_words, parent, false));
    }

    @Override
    public void onBindViewHolder(WordlistAdapter.MyViewHolder holder, int position) {
        holder.title.setText(datas.get(position).getTitle());
        // Every bind gives the nested list a new LinearLayoutManager and a new ItemAdapter. The
        // inner rows therefore always belong to the group at this position, even after the holder
        // is recycled.
        holder.itemry.setLayoutManager(new LinearLayoutManager(context));
        ItemAdapter itemAdapter = new ItemAdapter(context);
        holder.itemry.setAdapter(itemAdapter);
        // The inner listener checks the outer listener only when a click happens, so a listener
        // registered after binding still receives clicks.
        itemAdapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, String title) {

                if (onItemClickListener != null) {
                    // The title string reported by the nested item arrives here as the path
                    // argument of the outer callback.
                    onItemClickListener.onClick(view, title);
                }


            }
        });

        itemAdapter.setDatas(datas.get(position).getContent());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RecyclerView itemry;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            itemry = itemView.findViewById(R.id.itemry);

        }
    }


    public interface OnItemClickListener {
        void onClick(View view, String path);

    }
}

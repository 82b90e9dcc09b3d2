/*
 * Shows hot words from Hotwordentity.DataBean as text items from item_word and reports a tapped
 * word together with its position. Only the TextView inside each row is clickable, and the holder
 * passes its taps on to the registered listener. setDatas replaces the list and redraws it, and
 * getDatas returns the same list object the adapter reads from.
 */
package com.zaldetec.chatscript.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.entity.Hotwordentity;

import java.util.ArrayList;
import java.util.List;

public class WordAdapter extends RecyclerView.Adapter<WordAdapter.MyViewHolder> {
    private Context context;
    private List<Hotwordentity.DataBean> datas;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public WordAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(List<Hotwordentity.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so a caller's changes to it affect what the adapter binds
     * after the next notify.
     */
    public List<Hotwordentity.DataBean> getDatas() {
        return datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_word, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv.setText(datas.get(position).getWords());

    }

    public interface OnItemClickListener {

        void onClick(int postion, String words);


    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
        TextView tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
            // The click listener is attached to the TextView, not to itemView, so taps on any
            // other part of the row are not reported.
            tv.setOnClickListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        }

        @Override
        public void onClick(View v) {
            // A row that is being removed or rebound has no position to report.
            if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // Reports both the position and the word. For example, a tap on the third row
                // gives position 2 and that row's getWords() text.
                onItemClickListener.onClick(getAdapterPosition(), datas.get(getAdapterPosition()).getWords());

            }
        }
    }
}

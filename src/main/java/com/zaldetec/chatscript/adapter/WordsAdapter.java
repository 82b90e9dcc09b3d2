/*
 * Shows a list of term entries as RecyclerView text rows and reports taps back to a caller. The
 * list lives in one field that setDatas replaces wholesale before redrawing. Each row's holder
 * reads the title and id from that same list when it is tapped, using the holder's current adapter
 * position, and passes them with the position to the single registered listener.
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
import com.zaldetec.chatscript.entity.Materialtypeentity;

import java.util.ArrayList;
import java.util.List;

public class WordsAdapter extends RecyclerView.Adapter<WordsAdapter.MyViewHolder> {


    private Context context;

    private List<Materialtypeentity.DataBean.STermDataBean.STermsBean> datas;

    private WordsAdapter.OnItemClickListener onItemClickListener;


    public interface OnItemClickListener {
        void onClick(int pos, String title, String id);
    }

    public void setOnItemClickListener(WordsAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public WordsAdapter(Context context) {
        this.context = context;
        // Starts with an empty list so getItemCount returns 0 before setDatas is called.
        this.datas = new ArrayList<>();

    }


    public void setDatas(List<Materialtypeentity.DataBean.STermDataBean.STermsBean> datas) {
        // Keeps the caller's list itself rather than a copy, so the list must be non-null, since
        // getItemCount calls size on it.
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<Materialtypeentity.DataBean.STermDataBean.STermsBean> getDatas() {
        return datas;
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public WordsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params resolve against it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_word, parent, false);
        return new WordsAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final WordsAdapter.MyViewHolder holder, final int position) {
        holder.tv.setText(datas.get(position).getTitle());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener,
            View.OnClickListener {

        TextView tv;

        public MyViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.tv);
            // The holder is its own click listener, so taps on this text view arrive in onClick
            // below.
            tv.setOnClickListener(this);

        }


        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time, not captured at bind time, so it matches the
            // current list; NO_POSITION means the row has no place in the adapter yet, and the tap
            // is dropped.
            if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                onItemClickListener.onClick(getAdapterPosition(), datas.get(getAdapterPosition()).getTitle(), datas.get(getAdapterPosition()).getId());
            }
        }
    }

}

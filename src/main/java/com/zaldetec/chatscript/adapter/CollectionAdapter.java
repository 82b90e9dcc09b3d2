/*
 * Binds a list of collected-article entries to RecyclerView rows. setDatas swaps in a list and
 * refresh empties it. Each row's click handler looks up its entry by the holder's current adapter
 * position and hands it to the listener set with setOnItemClickListener. Binding and clicks read
 * the same datas field, so both see whichever list was set last.
 */
package com.zaldetec.chatscript.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.entity.Collectentity;
import com.zaldetec.chatscript.weight.CenterCropRoundCornerTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * Collected articles in item_collection rows, the same rows as StrategyAdapter. Tapping a row
 * passes the entry to the listener.
 */
public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.MyViewHolder> {
    private Context context;
    /**
     * Starts as an empty list so getItemCount works before setDatas is called.
     */
    private List<Collectentity.DataBean> datas;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public CollectionAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Keeps the given list itself, not a copy, so later changes by the caller, or clear() from
     * refresh, act on that same list.
     */
    public void setDatas(List<Collectentity.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Empties the current list in place; getItemCount then returns 0 and no rows are bound.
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
    public CollectionAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_collection, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CollectionAdapter.MyViewHolder holder, int position) {
        // Every row shows the launcher icon through the same rounded crop; no image comes from the
        // entry.
        RequestOptions options = RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(20));
        Glide.with(context).load(R.mipmap.ic_launcher).apply(options).into(holder.image);
        holder.titletext.setText(datas.get(position).getTitle());
        // Counts are ints joined to a suffix, e.g. yuedu 12 shows "12阅读" and shoucang 3 shows
        // "3收藏".
        holder.looknumber.setText(datas.get(position).getYuedu() + "阅读");
        holder.likenumber.setText(datas.get(position).getShoucang() + "收藏");
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView likenumber;
        TextView titletext;
        TextView looknumber;
        ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            likenumber = itemView.findViewById(R.id.likenumber);
            titletext = itemView.findViewById(R.id.titletext);
            looknumber = itemView.findViewById(R.id.looknumber);
            image = itemView.findViewById(R.id.image);

            // The listener is read at click time, not bind time, so setting it after rows exist
            // still takes effect; with no listener a tap does nothing.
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
     * Row taps go through onClick with the whole entry, not just its id or title.
     */
    public interface OnItemClickListener {
        void onClick(View view, Collectentity.DataBean dataBean);
        void onClickCheckBox(int choice, String path, boolean istrue, ImageView view);
    }
}

/*
 * Renders Lovelistentity.DataBean items as cards from item_collection, each with a title and two
 * counters taken from getYuedu and getShoucang. Each card's picture is the launcher icon, run
 * through a rounded-corner Glide transform rather than taken from the item. setDatas, addDatas and
 * refresh replace, extend or empty the list, and each one triggers a full rebind. A tap on a card
 * passes the card's data item to the listener.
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
import com.zaldetec.chatscript.entity.Lovelistentity;
import com.zaldetec.chatscript.weight.CenterCropRoundCornerTransform;

import java.util.ArrayList;
import java.util.List;

public class StrategyAdapter extends RecyclerView.Adapter<StrategyAdapter.MyViewHolder> {
    private Context context;
    private List<Lovelistentity.DataBean> datas;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public StrategyAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * The list is held by reference, so addDatas and refresh also change the list passed in here.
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
    public StrategyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_collection, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StrategyAdapter.MyViewHolder holder, int position) {

        // A new RequestOptions wrapping CenterCropRoundCornerTransform(20) is built on every bind
        // and applied as the bitmap transform of the Glide request below.
        RequestOptions options = RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(20));

        // Every row loads the app's launcher icon resource, not a URL from its item.
        Glide.with(context).load(R.mipmap.ic_launcher).apply(options).into(holder.image);
        holder.titletext.setText(datas.get(position).getTitle());
        // Each counter is joined to a fixed suffix, so a getYuedu value of 35 is shown as "35阅读"
        // and a getShoucang value of 4 as "4收藏".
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

            // A tap anywhere on the card reports the view and the data item at the holder's
            // current adapter position.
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
     * Implementers must also provide onClickCheckBox. Within this adapter, only onClick is called.
     */
    public interface OnItemClickListener {
        void onClick(View view, Lovelistentity.DataBean dataBean);
        void onClickCheckBox(int choice, String path, boolean istrue, ImageView view);
    }
}

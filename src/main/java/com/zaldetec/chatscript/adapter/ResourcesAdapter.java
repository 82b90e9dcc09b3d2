/*
 * Shows a list of Resourcesentity.InfoBean rows in a RecyclerView. Each row in item_resources
 * shows a creation time, a logo name, a main image and a logo image. setDatas replaces the list,
 * addDatas appends a further batch and refresh empties it, and each of these calls
 * notifyDataSetChanged so every visible row is bound again. Each view holder listens for taps and
 * long presses on its row and hands them to the registered OnItemClickListener, if there is one.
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
import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.entity.Resourcesentity;

import java.util.ArrayList;
import java.util.List;

public class ResourcesAdapter extends RecyclerView.Adapter<ResourcesAdapter.MyViewHolder> {
    private Context context;
    private List<Resourcesentity.InfoBean> datas;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public ResourcesAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Keeps the passed list itself rather than a copy, so later addDatas and refresh calls change
     * that same list. It must not be null, because getItemCount calls size() on it.
     */
    public void setDatas(List<Resourcesentity.InfoBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }


    public void addDatas(List<Resourcesentity.InfoBean> datas) {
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
    public ResourcesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_resources, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ResourcesAdapter.MyViewHolder holder, int position) {
        holder.tiemid.setText(datas.get(position).getCreTime());
        holder.username.setText(datas.get(position).getLogoName());
        // Glide loads each URL asynchronously and ties the request to its target ImageView, so a
        // new load into a recycled holder takes over from the one started for the holder's
        // previous row.
        Glide.with(context).load(datas.get(position).getImgUrl()).into(holder.resourcesimage);
        Glide.with(context).load(datas.get(position).getLogoUrl()).into(holder.imagemyheard);


    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView tiemid;
        TextView username;
        ImageView resourcesimage;
        ImageView imagemyheard;

        public MyViewHolder(View itemView) {
            super(itemView);

            tiemid = itemView.findViewById(R.id.tiemid);
            username = itemView.findViewById(R.id.username);
            resourcesimage = itemView.findViewById(R.id.resourcesimage);
            imagemyheard = itemView.findViewById(R.id.imagemyheard);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);


        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // Passes the bound data item, looked up by the holder's current adapter position,
                // so the listener needs no copy of the list.
                onItemClickListener.onClick(v, datas.get(getAdapterPosition()));

            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (onItemClickListener != null) {
                // Returning true marks the long press as consumed, so it does not also end as a
                // plain click. With no listener the method returns false and leaves the event to
                // the view.
                onItemClickListener.onLongClick(view, getAdapterPosition());
                return true;
            }
            return false;
        }
    }

    /**
     * Taps report the row's data item, while long presses report only its adapter position.
     */
    public interface OnItemClickListener {
        void onClick(View view, Resourcesentity.InfoBean resourcesentity);

        void onLongClick(View view, int pos);
    }
}

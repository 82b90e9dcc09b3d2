/*
 * Lists Lovelistentity.DataBean posts from item_wechat, each with its text, an image loaded by
 * Glide, and copy and download buttons. The buttons do no work themselves: they hand the row's
 * text or image URL to the registered OnItemClickListener, which carries out the copy or the
 * download. setDatas, addDatas and refresh replace, extend or clear the list and bind every row
 * again.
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
import com.zaldetec.chatscript.entity.Lovelistentity;
import com.zaldetec.chatscript.entity.Wechatlistentity;

import java.util.ArrayList;
import java.util.List;

public class WechatAdapter extends RecyclerView.Adapter<WechatAdapter.MyViewHolder> {
    private Context context;
    private List<Lovelistentity.DataBean> datas;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public WechatAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Holds the given list itself, so later addDatas and refresh calls change it.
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
    public WechatAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wechat, parent, false));
    }

    @Override
    public void onBindViewHolder(WechatAdapter.MyViewHolder holder, int position) {
        holder.post_excerpt.setText(datas.get(position).getContent1());
        // The getContent_img1 URL shown here is the same one handed to ondownimage, so the
        // downloaded image matches the displayed one.
        Glide.with(context).load(datas.get(position).getContent_img1()).into(holder.hotbackimage);

    }

    /**
     * Callbacks receive plain values: the text to copy or the image URL to download.
     * onsharewechatClick instead takes a Wechatlistentity.InfoBean and an id.
     */
    public interface OnItemClickListener {

        void oncopytext(View view, String copytext);

        void ondownimage(View view, String weburl);

        void onsharewechatClick(View view, Wechatlistentity.InfoBean infoBean, int id);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView post_excerpt;
        ImageView copytext, downimage;
        ImageView hotbackimage;

        public MyViewHolder(View itemView) {
            super(itemView);
            post_excerpt = itemView.findViewById(R.id.post_excerpt);

            copytext = itemView.findViewById(R.id.copytext);

            // The button listeners are set once per holder and look up the row by adapter position
            // when tapped, so a recycled holder reports the item it currently shows.
            copytext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.oncopytext(v, datas.get(getAdapterPosition()).getContent1());
                    }
                }
            });
            downimage = itemView.findViewById(R.id.downimage);
            downimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.ondownimage(v, datas.get(getAdapterPosition()).getContent_img1());
                    }
                }
            });
            // The row itself gets no click listener, so only the copy and download buttons respond
            // to taps.
            hotbackimage = itemView.findViewById(R.id.hotbackimage);


        }


    }
}

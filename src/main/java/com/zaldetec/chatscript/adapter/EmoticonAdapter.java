/*
 * Displays a list of images taken from Lovelistentity.DataBean items. onBindViewHolder loads each
 * item's getContent_img1() string into the row's image with Glide, and a tap on a row passes that
 * same string to the listener. The list starts empty. setDatas replaces it with the caller's own
 * list, addDatas appends to the list currently held, and refresh empties it; each of these redraws
 * every row.
 */
package com.zaldetec.chatscript.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.entity.Lovelistentity;

import java.util.ArrayList;
import java.util.List;

public class EmoticonAdapter extends RecyclerView.Adapter<EmoticonAdapter.MyViewHolder>{
	
   private OnItemClickListener onItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}



	
	/**
	 * Used for inflating rows and as the Glide context, so it must outlive the adapter's views.
	 */
	private Context context;

	private List<Lovelistentity.DataBean> datas;

	public EmoticonAdapter(Context context) {

		this.context = context;
		datas = new ArrayList<>();

	}
	public void setDatas(List<Lovelistentity.DataBean> datas){
		this.datas = datas;
		notifyDataSetChanged();
	}
	/**
	 * Appends to whatever list is held, so after setDatas the caller's own list grows as well.
	 */
	public void addDatas(List<Lovelistentity.DataBean> datas){

		this.datas.addAll(datas);
		notifyDataSetChanged();
	}

    /**
     * Clears the held list in place, which also empties any list passed earlier to setDatas.
     */
    public 	void refresh(){
		datas.clear();
		notifyDataSetChanged();
	}
	@Override
	public int getItemCount() {
		return datas.size();
	}
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(R.layout.item_emoticon,parent,false);
		MyViewHolder vh = new MyViewHolder(v);

		return vh;
	}


	
	public  class MyViewHolder extends RecyclerView.ViewHolder  {
		ImageView downtext,emoticonimage;
		public MyViewHolder(View itemView) {
			super(itemView);
			downtext=itemView.findViewById(R.id.downtext);
			emoticonimage=itemView.findViewById(R.id.emoticonimage);
             itemView.setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 // The position is read at tap time rather than at bind time, so a row that
					 // has moved reports the item it shows now.
					 if (onItemClickListener!=null) onItemClickListener.onClick(datas.get(getAdapterPosition()).getContent_img1());
				 }
			 });
		}

	}
     public interface OnItemClickListener{

        public void  onClick(String url);

    }
    @Override
	public void onBindViewHolder(EmoticonAdapter.MyViewHolder holder, int position) {
		
		Glide.with(context).load(datas.get(position).getContent_img1()).into(holder.emoticonimage);
		
	}
	
}

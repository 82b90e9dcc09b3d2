/*
 * Displays items as a caption with an image. getContent1() fills the text view, and
 * getContent_img1() is loaded into the image view by Glide. Tapping a row passes only the image
 * string to the listener. setDatas replaces the list with the caller's own list, addDatas appends
 * to the list currently held, and refresh empties it; each of these redraws every row.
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

import java.util.ArrayList;
import java.util.List;

public class HeadimageAdapter extends RecyclerView.Adapter<HeadimageAdapter.MyViewHolder>{
	
   private OnItemClickListener onItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}



	
	private Context context;

	private List<Lovelistentity.DataBean> datas;

	public HeadimageAdapter(Context context) {

		this.context = context;
		datas = new ArrayList<>();

	}
	public void setDatas(List<Lovelistentity.DataBean> datas){
		this.datas = datas;
		notifyDataSetChanged();
	}
	/**
	 * Appends to whatever list is held, including a list passed earlier to setDatas.
	 */
	public void addDatas(List<Lovelistentity.DataBean> datas){

		this.datas.addAll(datas);
		notifyDataSetChanged();
	}

    /**
     * Clears the held list in place, so the caller's list given to setDatas is emptied too.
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
		View v = LayoutInflater.from(context).inflate(R.layout.item_headimage,parent,false);
		MyViewHolder vh = new MyViewHolder(v);

		return vh;
	}


	
	public  class MyViewHolder extends RecyclerView.ViewHolder  {
		TextView titletext;
		ImageView emoticonimage;
		public MyViewHolder(View itemView) {
			super(itemView);
			titletext=itemView.findViewById(R.id.titletext);
			emoticonimage=itemView.findViewById(R.id.emoticonimage);
             itemView.setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 // The position is read at tap time, and the callback receives the image
					 // string but not the caption.
					 if (onItemClickListener!=null) onItemClickListener.onClick(datas.get(getAdapterPosition()).getContent_img1());
				 }
			 });
		}

	}
     public interface OnItemClickListener{

        public void  onClick(String url);

    }
    @Override
	public void onBindViewHolder(HeadimageAdapter.MyViewHolder holder, int position) {
		
		// Both values come from the same item, so the caption and the image stay paired when a
		// holder is reused for another row.
		holder.titletext.setText(datas.get(position).getContent1());
		Glide.with(context).load(datas.get(position).getContent_img1()).into(holder.emoticonimage);

		
	}
	
}

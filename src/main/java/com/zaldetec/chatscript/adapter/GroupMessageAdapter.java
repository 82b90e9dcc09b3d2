/*
 * Displays up to nine image strings followed by an add tile. While fewer than nine items are held,
 * getItemCount reports one extra position, getItemViewType marks the position equal to the list
 * size as the foot, and the foot's logo calls addonClick. Image rows load their string with Glide
 * and show their delete icon only when the row index equals the public deleteposition field, which
 * a caller sets before redrawing. Taps, long presses and delete taps all go to one listener with
 * the adapter position, and the delete callback also passes the string at that position.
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

import java.util.ArrayList;
import java.util.List;

public class GroupMessageAdapter  extends RecyclerView.Adapter{
	
	private OnItemClickListener onItemClickListener;

	public static final int VIEW_TYPE_ITEM = 1;
	public static final int VIEW_TYPE_FOOT = 0;
	/**
	 * A value of -1 matches no row, so every delete icon stays hidden until a caller stores an
	 * index and redraws.
	 */
	public  int deleteposition=-1;



	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}



	private Context context;

	private List<String> datas;

	public GroupMessageAdapter(Context context) {

		this.context = context;
		datas = new ArrayList<>();

	}
	public void setDatas(List<String> datas){
		this.datas = datas;
		notifyDataSetChanged();
	}
	/**
	 * Removes by index and redraws every row. With nine items the count goes from 9 (no tile) to 9
	 * (8 images plus the add tile).
	 */
	public 	void remove(int position){
		datas.remove(position);
		notifyDataSetChanged();
	}
	public 	void  cleanDatas(){

		datas.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// At exactly nine items the add tile is dropped. For example, 9 items give 9 positions, 8
		// items give 9 positions (8 images plus the tile), and 0 items give 1 position, which is
		// only the tile.
		if (datas.size() == 9) {
			return datas.size();
		} else {
			return datas.size() + 1;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The foot holder is an anonymous plain ViewHolder, so the instanceof check in
		// onBindViewHolder skips it and nothing is bound to it.
		if (viewType == VIEW_TYPE_FOOT) {
			View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty_productmall, parent, false);
            ImageView commoditylogo=mView.findViewById(R.id.commoditylogo);
			commoditylogo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener!=null) onItemClickListener.addonClick();
				}
			});

			return new RecyclerView.ViewHolder(mView) {
			};
		}
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_groupmessage,parent,false);
		MyViewHolder vh = new MyViewHolder(v);
		return vh;
	}
	
	public  class MyViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener,View.OnClickListener {
       ImageView productmallimage,delete;
	
		public MyViewHolder(View itemView) {
			super(itemView);
			productmallimage=itemView.findViewById(R.id.productmallimage);
			delete=itemView.findViewById(R.id.delete);

			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the position at tap time and passes both the index and the string
					// stored there.
					if (onItemClickListener!=null) onItemClickListener.deleteposition(getAdapterPosition(), datas.get(getAdapterPosition()));
				}
			});
			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
		}
		@Override
		public boolean onLongClick(View v) {
			// Returning true consumes the long press, so the plain click is not also delivered.
			// With no listener it returns false and normal click handling goes on.
			if (onItemClickListener!=null) {
				onItemClickListener.onLongClick(v,getAdapterPosition());
				return true;
			}
			return false;
		}
		@Override
		public void onClick(View v) {
			if (onItemClickListener!=null) onItemClickListener.onClick(v,getAdapterPosition());

		}
	}

	@Override
	public int getItemViewType(int position) {
		// Only the index equal to the list size can be the foot. With nine items that index lies
		// past the count of 9, so no foot is created.
		if (position == datas.size()) {
			return VIEW_TYPE_FOOT;
		} else {
			return VIEW_TYPE_ITEM;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof GroupMessageAdapter.MyViewHolder) {
			Glide.with(context).load(datas.get(position)).into(((GroupMessageAdapter.MyViewHolder) holder).productmallimage);

			//删除控制
			if (deleteposition == position){
				((MyViewHolder) holder).delete.setVisibility(View.VISIBLE);
			} else {
				((MyViewHolder) holder).delete.setVisibility(View.GONE);
			}
		}
	}
	  public interface  OnItemClickListener{
		   public void  onClick(View view, int position);
		   public void  onLongClick(View view, int position);
		   public void  deleteposition(int position,String url);
		   public void  addonClick();


	}

}

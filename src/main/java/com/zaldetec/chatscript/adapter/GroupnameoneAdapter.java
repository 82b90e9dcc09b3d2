/*
 * Displays a numbered list of names as check boxes where at most one row is checked when bound:
 * the row whose index equals positionx. setPositions changes that index and redraws every row. A
 * tap on a box reports its position and name to the listener. The box toggles itself on the tap,
 * but the next bind sets it again from positionx, so the lasting check follows positionx and not
 * the tap.
 */
package com.zaldetec.chatscript.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.chatscript.R;

import java.util.ArrayList;
import java.util.List;

public class GroupnameoneAdapter extends RecyclerView.Adapter<GroupnameoneAdapter.MyViewHolder>{
	
	private OnItemClickListener onItemClickListener;
	/**
	 * A value of -1 matches no row, so all boxes start unchecked.
	 */
	public int positionx=-1;


	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	private Context context;

	private List<String> datas;

	public GroupnameoneAdapter(Context context) {

		this.context = context;
		datas = new ArrayList<>();

	}
	public void setDatas(List<String> datas){
		this.datas = datas;
		notifyDataSetChanged();
	}

	public 	List<String> getDatas(){
		return  datas;
	}

	/**
	 * Redraws all rows because both the previously checked row and the new one must change.
	 */
	public  void  setPositions(int position){
		positionx=position;
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemCount() {
		return datas.size();
	}
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(R.layout.item_groupname,parent,false);
		MyViewHolder vh = new MyViewHolder(v);
		return vh;
	}
	
	public  class MyViewHolder extends RecyclerView.ViewHolder {
        CheckBox  tv;
		public MyViewHolder(View itemView) {
			super(itemView);
			tv=itemView.findViewById(R.id.tv);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener!=null) onItemClickListener.onClick(getAdapterPosition(),datas.get(getAdapterPosition()));
				}
			});

		}

	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, int position) {
		
		 // Uses 1-based numbering: position 2 holding "C" shows "3.C".
		 holder.tv.setText((position+1)+"."+datas.get(position));
		//选中控制
		if (position == positionx) {
			holder.tv.setChecked(true);
		} else {
			holder.tv.setChecked(false);
		}
	}
	 public interface  OnItemClickListener{
	
	   public void  onClick(int position,String msg);


	}

}

/*
 * Displays a numbered list of names as check boxes and keeps each name's checked state in the
 * public mSelectMap, keyed by the name string. When the user changes a box, the state is recorded
 * and the position, name and state are reported to the listener. Binding detaches the listener,
 * restores the state from the map (unchecked when a name has no entry), then reattaches it.
 * Because the map is keyed by name, two equal names share one state.
 */
package com.zaldetec.chatscript.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.chatscript.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupnameAdapter extends RecyclerView.Adapter<GroupnameAdapter.MyViewHolder>{
	
	private OnItemClickListener onItemClickListener;
	/**
	 * setDatas does not clear this map, so a new list shows the stored state for any name it
	 * shares with the old one.
	 */
	public  Map<String, Boolean>  mSelectMap = new HashMap<>();


	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	private Context context;

	private List<String> datas;

	public GroupnameAdapter(Context context) {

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
	
	public  class MyViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        CheckBox  tv;
		public MyViewHolder(View itemView) {
			super(itemView);
			tv=itemView.findViewById(R.id.tv);
			tv.setOnCheckedChangeListener(this);
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Without a listener the change is not stored, and the next bind resets the box from
			// the map.
			if (onItemClickListener!=null){
				mSelectMap.put(datas.get(getAdapterPosition()),isChecked);
				onItemClickListener.onClick(getAdapterPosition(),datas.get(getAdapterPosition()),isChecked);
			}
		}

	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		
		 // Numbers are 1-based from the adapter position: position 0 holding "A" shows "1.A".
		 holder.tv.setText((position+1)+"."+datas.get(position));
		// Bind sets the state; only the user's taps reach the listener.
		holder.tv.setOnCheckedChangeListener(null);
		  // A stored true checks the box, while a stored false or a missing entry leaves it
		  // unchecked.
		  if (mSelectMap.get(datas.get(position))!=null){

			  if (mSelectMap.get(datas.get(position))) {
				  holder.tv.setChecked(mSelectMap.get(datas.get(position)));
			  }else {
				  holder.tv. setChecked(false);
			  }

		 }else {
			 holder. tv.setChecked(false);
		 }
		holder.tv.setOnCheckedChangeListener(holder);
	}
	 public interface  OnItemClickListener{
	
	   public void  onClick(int position,String name, boolean ischeck);


	}

}

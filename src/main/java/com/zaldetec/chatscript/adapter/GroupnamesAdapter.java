/*
 * Displays unnumbered names as check boxes that default to checked. The user's changes are kept in
 * the public mSelectMap, keyed by name, and reported with the position and name to the listener.
 * Binding detaches the listener, sets the box from the map, then reattaches it. A name with no
 * entry shows checked, so an entry only changes what is displayed when it holds false.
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

public class GroupnamesAdapter extends RecyclerView.Adapter<GroupnamesAdapter.MyViewHolder>{
	
	private OnItemClickListener onItemClickListener;
	/**
	 * A missing key shows as checked at bind time, so a caller reading this map must count absent
	 * names as selected to match the screen.
	 */
	public  Map<String, Boolean>  mSelectMap = new HashMap<>();


	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	private Context context;

	private List<String> datas;

	public GroupnamesAdapter(Context context) {

		this.context = context;
		datas = new ArrayList<>();

	}
	public void setDatas(List<String> datas){
		this.datas = datas;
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
	
	public  class MyViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        CheckBox  tv;

		public MyViewHolder(View itemView) {

			super(itemView);
			tv=itemView.findViewById(R.id.tv);
			tv.setOnCheckedChangeListener(this);
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The change is stored under the name before the listener is notified. With no
			// listener nothing is stored, and the next bind shows the box from the map again.
			if (onItemClickListener!=null){
				mSelectMap.put(datas.get(getAdapterPosition()),isChecked);

				onItemClickListener.onClick(getAdapterPosition(),datas.get(getAdapterPosition()),isChecked);
			}
		}
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		
		 holder.tv.setText(datas.get(position));
		// Bind sets the state; only the user's taps reach the listener.
		holder.tv.setOnCheckedChangeListener(null);
		// A stored true or a missing entry checks the box; only a stored false unchecks it.
		if (mSelectMap.get(datas.get(position))!=null){
			if (mSelectMap.get(datas.get(position))) {
				holder. tv.setChecked(true);
			}else {
				holder.tv.setChecked(false);
			}
		}else {
			// A name that has never been touched shows checked, which is the opposite of the
			// default in GroupnameAdapter.
			holder.tv.setChecked(true);
		}
		holder.tv.setOnCheckedChangeListener(holder);
	}
	 public interface  OnItemClickListener{
	
	 public   void  onClick(int position,String msg, boolean ischaek);


		
	}

}

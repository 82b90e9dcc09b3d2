/*
 * Displays items as two text lines with a copy control: getContent2() fills the first text view
 * and getContent1() fills the second. Only the copy control responds to taps, and it reports the
 * position, the getContent1() text and a fixed true to the listener. setDatas replaces the list
 * with the caller's own list, getDatas returns that same list, and refresh empties it.
 */
package com.zaldetec.chatscript.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.entity.Lovelistentity;

import java.util.ArrayList;
import java.util.List;

public class HotwordAdapter extends RecyclerView.Adapter<HotwordAdapter.MyViewHolder>{
	
   private OnItemClickListener onItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}



	
	private Context context;

	private List<Lovelistentity.DataBean> datas;

	public HotwordAdapter(Context context) {

		this.context = context;
		datas = new ArrayList<>();

	}
	public void setDatas(List<Lovelistentity.DataBean> datas){
		this.datas = datas;
		notifyDataSetChanged();
	}
	/**
	 * Returns the live list rather than a copy. A caller that edits it must trigger a redraw
	 * itself, because nothing here notifies the view.
	 */
	public 	List<Lovelistentity.DataBean>  getDatas(){
		return  datas;

	}



    /**
     * Clears the held list in place, which also empties any list passed earlier to setDatas or
     * obtained from getDatas.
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
		View v = LayoutInflater.from(context).inflate(R.layout.item_hotword,parent,false);
		MyViewHolder vh = new MyViewHolder(v);

		return vh;
	}


	
	public  class MyViewHolder extends RecyclerView.ViewHolder  {
		TextView hotwordtext1,hotwordtext2,copytext;
		public MyViewHolder(View itemView) {
			super(itemView);
			hotwordtext1=itemView.findViewById(R.id.hotwordtext1);
			hotwordtext2=itemView.findViewById(R.id.hotwordtext2);
			copytext=itemView.findViewById(R.id.copytext);
             copytext.setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 // The third argument is always true here, and the text sent is the same
					 // string shown in the second line.
					 if (onItemClickListener!=null) onItemClickListener.onClick(getAdapterPosition(),datas.get(getAdapterPosition()).getContent1(),true);
				 }
			 });
		}

	}
     public interface OnItemClickListener{

        public void  onClick(int position,String msg, boolean ischeck);


    }
    @Override
	public void onBindViewHolder(HotwordAdapter.MyViewHolder holder, int position) {
		
		holder.hotwordtext1.setText(datas.get(position).getContent2());
		// Both lines come from the same item, so a reused holder always shows one item's pair of
		// texts.
		holder.hotwordtext2.setText(datas.get(position).getContent1());

		
	}
	
}

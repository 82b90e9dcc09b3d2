/*
 * Displays items as images loaded as bitmaps. Each bind starts a Glide load with submit(), waits
 * for it on a new background thread, and posts the result through a Handler, where the image
 * height is set to a third of a stored width less 12dp. Each holder keeps its current load in
 * target. Rebinding cancels and clears the earlier load, and the posted step sets the bitmap only
 * if the holder still refers to the same load, so a late result cannot overwrite a newer row. A
 * tap passes the row's image string to the listener.
 */
package com.zaldetec.chatscript.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.entity.Lovelistentity;
import com.zaldetec.chatscript.util.Screenutils;
import com.zaldetec.chatscript.util.SharedUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public class HeadimagelistAdapter extends RecyclerView.Adapter<HeadimagelistAdapter.MyViewHolder>{
	/**
	 * Created with the looper of the thread that builds the adapter. Posted view updates run
	 * there, so the adapter must be created on the main thread.
	 */
	Handler handler = new Handler();
   private OnItemClickListener onItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}



	private Context context;

	private List<Lovelistentity.DataBean> datas;

	public HeadimagelistAdapter(Context context) {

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
		View v = LayoutInflater.from(context).inflate(R.layout.item_headimagelist,parent,false);
		MyViewHolder vh = new MyViewHolder(v);

		return vh;
	}


	
	public  class MyViewHolder extends RecyclerView.ViewHolder  {
		
		ImageView headimage;
		/** The load of the row this holder shows now. */
		FutureTarget<Bitmap> target;
		public MyViewHolder(View itemView) {
			super(itemView);
			
			headimage=itemView.findViewById(R.id.headimage);
             itemView.setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 if (onItemClickListener!=null) onItemClickListener.onClick(datas.get(getAdapterPosition()).getContent_img1());
				 }
			 });
		}

	}
     public interface OnItemClickListener{

        public void  onClick(String url);

    }
    @Override
	public void onBindViewHolder(final HeadimagelistAdapter.MyViewHolder holder, int position) {

		// The holder's earlier load belongs to another row: cancel it and release its bitmap,
		// which the image view stops showing first.
		holder.headimage.setImageDrawable(null);
		if (holder.target != null) {
			holder.target.cancel(true);
			Glide.with(context).clear(holder.target);
		}
		final FutureTarget<Bitmap> target = Glide.with(context)
				.asBitmap()
				.load(datas.get(position).getContent_img1())
				.submit();
		// Stored before the thread starts, so the check in the posted step compares against this
		// exact load.
		holder.target = target;
		// Wait for the bitmap off the main thread, then size and set the image on it
		new Thread() {
			@Override
			public void run() {
				super.run();

				try {
					// Blocks only the background thread until the load finishes, fails or is
					// cancelled; a cancel from a later bind ends up in the CancellationException
					// branch.
					final Bitmap bitmap = target.get();
					handler.post(new Runnable() {

						@Override
						public void run() {
							// For example, if a holder is bound to row 3 and then rebound to row
							// 10 before row 3's load finishes, target now holds row 10's load, so
							// row 3's bitmap is dropped here.
							if (holder.target != target) {
								return;
							}
							ViewGroup.LayoutParams layoutParams = holder.headimage.getLayoutParams();
							// Height is one third of the stored "dpwidth" value after subtracting
							// 12dp converted by Screenutils.dip2px, using integer division. If the
							// stored value is 1080 and dip2px returns 36, the result is (1080 -
							// 36) / 3 = 348. The width is left to the layout.
							layoutParams.height =(SharedUtil.getInt("dpwidth")- Screenutils.dip2px(context,12))/3;
							Log.d("print", getClass().getSimpleName()+">>>>----宽高--------->"+SharedUtil.getInt("dpwidth")+"  "+layoutParams.height);
							holder.headimage.
									setImageBitmap(bitmap);


						}
					});

				} catch (ExecutionException e) {
					// A failed or interrupted load is only logged; the image view stays empty.
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (CancellationException e) {
					// The holder was rebound to another row.
				}
			}
		}.start();




	}
	
}

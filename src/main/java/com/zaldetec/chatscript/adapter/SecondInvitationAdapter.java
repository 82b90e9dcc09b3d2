/*
 * Lists invited users as SecindInvitationentity.InfoBean.ResultBean rows, each showing a head
 * image, nickname, payment amount, phone number and registration time from item_secondinvitation.
 * setDatas swaps in a whole new list and redraws it, and there is no call for appending a page.
 * Every row registers for both taps and long presses, but only a long press reaches the registered
 * listener, which receives the row's adapter position.
 */
package com.zaldetec.chatscript.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.entity.SecindInvitationentity;

import java.util.ArrayList;
import java.util.List;

public class SecondInvitationAdapter extends RecyclerView.Adapter<SecondInvitationAdapter.MyViewHolder> {
    private Context context;
    private List<SecindInvitationentity.InfoBean.ResultBean> datas;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public SecondInvitationAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Stores the given list by reference. It must not be null, since getItemCount reads its size.
     */
    public void setDatas(List<SecindInvitationentity.InfoBean.ResultBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public SecondInvitationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_secondinvitation, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SecondInvitationAdapter.MyViewHolder holder, int position) {
        // A null or empty head image URL skips the image load and shows the default image.
        if (!TextUtils.isEmpty(datas.get(position).getHeadTmg())) {
            Glide.with(context).load(datas.get(position).getHeadTmg()).into(holder.imagemyheard);
        } else {
            // Clearing first cancels any Glide load still running for this recycled view, so an
            // image requested for an earlier row cannot arrive later and replace the default icon.
            Glide.with(context).clear(holder.imagemyheard);
            holder.imagemyheard.setImageResource(R.mipmap.ic_launcher);
        }
        if (!TextUtils.isEmpty(datas.get(position).getNickname())) {
            holder.name.setText(datas.get(position).getNickname());
        } else {
            // A missing nickname is shown as three asterisks, which also overwrites the name left
            // in the recycled view by its previous row.
            holder.name.setText("***");
        }
        // String concatenation turns the payment into text, so a value of 12 is shown as "12" and
        // setText receives a CharSequence rather than a number.
        holder.payment.setText(datas.get(position).getInvitePayment() + "");
        // The phone and registration time are set as they arrive, without the empty-value
        // fallbacks used for the image and the nickname.
        holder.phonenumber.setText(datas.get(position).getPhone());
        holder.time.setText(datas.get(position).getRegTime());
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView imagemyheard;
        TextView phonenumber;
        TextView payment;
        TextView name;
        TextView time;

        public MyViewHolder(View itemView) {
            super(itemView);
            imagemyheard = itemView.findViewById(R.id.imagemyheard);
            phonenumber = itemView.findViewById(R.id.phonenumber);
            payment = itemView.findViewById(R.id.paymentid);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);


            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);


        }

        @Override
        public void onClick(View v) {
            // Plain item clicks are not forwarded to the listener.
        }

        @Override
        public boolean onLongClick(View view) {
            if (onItemClickListener != null) {
                onItemClickListener.onLongClick(view, getAdapterPosition());
                // Returning true consumes the long press so it does not also count as a tap. With
                // no listener, false leaves the event to the view.
                return true;
            }
            return false;
        }
    }

    /**
     * Implementers must supply all three callbacks. Within this adapter, only onLongClick is
     * called, with the row's adapter position.
     */
    public interface OnItemClickListener {
        void onClick(View view, int ischeck, int id, String linkurl);

        void onLongClick(View view, int pos);

        void onClicknumberphone(View view, String phone, String adjunct);

    }
}

/*
 * Shows a list of doctors with name, title and hospital, introduction, inquiry price and avatar.
 * Each holder keeps the Doctor it was last bound to, so taps and long presses reach an optional
 * listener together with that Doctor object rather than a position.
 */
package com.mitano.ehealth.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mitano.ehealth.R;
import com.mitano.ehealth.model.Doctor;
import com.mitano.ehealth.widget.CircleImageView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class PayDoctorAdapter extends RecyclerView.Adapter {
    private List<Doctor> doctors;
    private OnRecyclerViewListener onRecyclerViewListener;
    private Context context;
    private static final String TAG = PayDoctorAdapter.class.getSimpleName();

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public PayDoctorAdapter(Context context, List<Doctor> doctors) {
        this.doctors = doctors;
        this.context = context;
    }

    /**
     * Inflated without a parent, so full width and wrapped height are set here in place of the
     * layout root's attributes.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_ask, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new PayDoctorViewHolder(view);
    }


    /**
     * All text comes from getDoctorEmbed(). Title and hospital are joined by three spaces, and the
     * price is followed by the unit suffix "元/次".
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PayDoctorViewHolder mholder = (PayDoctorViewHolder) holder;
        mholder.position = position;
        Doctor item = getItem(position);
        mholder.name.setText(item.getDoctorEmbed().getName());
        mholder.hospital.setText(item.getDoctorEmbed().getTitle() + "   " + item.getDoctorEmbed().getHospital());
        mholder.intro.setText(item.getDoctorEmbed().getIntroduction());
        mholder.price.setText(item.getDoctorEmbed().getInquiryPrice() + "元/次");
        // The holder stores the Doctor so the click handlers pass the object itself to the
        // listener.
        mholder.doctor = item;

        // The avatar is center-cropped, with the user drawable shown if loading fails.
        Glide.with(context).load(item.getDoctorEmbed().getIconPath()).centerCrop().error(R.drawable.user)
                .into(mholder.head);
    }

    @Override
    public int getItemCount() {
        return doctors.size();
    }

    /**
     * Public, so callers can map a position back to its Doctor; an out-of-range position throws
     * from List.get.
     */
    public Doctor getItem(int position) {
        return doctors.get(position);
    }


    class PayDoctorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
        public TextView name;
        public TextView intro;
        public TextView hospital;
        public TextView price;
        public CircleImageView head;
        public Doctor doctor;
        public int position;
        public View rootView;

        /**
         * autoSize is applied to the whole row before the child views are looked up.
         */
        public PayDoctorViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            name = (TextView) itemView.findViewById(R.id.item_pay_ask_name_tv);
            head = (CircleImageView) itemView.findViewById(R.id.item_pay_ask_head_img);
            intro = (TextView) itemView.findViewById(R.id.item_pay_ask_intro_tv);
            hospital = (TextView) itemView.findViewById(R.id.item_pay_ask_hospital_tv);
            price = (TextView) itemView.findViewById(R.id.item_pay_ask_price_tv);
            rootView = itemView.findViewById(R.id.item_pay_ask_root_view);
            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);
        }

        /**
         * Without a listener, the tap is ignored.
         */
        public void onClick(View v) {
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onItemClick(v, doctor);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            return onRecyclerViewListener != null ? onRecyclerViewListener.onItemLongClick(v, doctor) : false;
        }
    }

    /**
     * Both callbacks get the tapped row's view and its bound Doctor; onItemLongClick's result
     * decides whether the long press is consumed.
     */
    public static interface OnRecyclerViewListener {
        public void onItemClick(View view, Doctor doctor);

        public boolean onItemLongClick(View view, Doctor doctor);
    }

}

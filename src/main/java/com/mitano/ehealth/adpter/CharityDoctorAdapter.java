/*
 * Shows a list of Doctor records in a RecyclerView, one item_expert_ask row per doctor, and passes
 * row taps to an optional listener. The constructor fixes the list and a Context used for image
 * loading. onCreateViewHolder inflates a row, and its DoctorViewHolder looks up the child views
 * once. onBindViewHolder then fills those views from the doctor's embedded data and stores the
 * doctor on the holder. Taps on the row root reach OnRecyclerViewListener with the doctor last
 * bound to that holder, and the listener is read at tap time, so it may be set after the adapter
 * is attached.
 */
package com.mitano.ehealth.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mitano.ehealth.R;
import com.mitano.ehealth.model.Doctor;
import com.mitano.ehealth.widget.CircleImageView;

import java.util.List;

public class CharityDoctorAdapter extends RecyclerView.Adapter {
    private static final String TAG = CharityDoctorAdapter.class.getSimpleName();
    /**
     * The backing data, read directly by getItemCount, getItem and getItemId; later changes to
     * this list appear only after the RecyclerView is notified.
     */
    private List<Doctor> doctors;
    private OnRecyclerViewListener onRecyclerViewListener;
    /**
     * Used only for Glide image loads in onBindViewHolder.
     */
    private Context context;
    public CharityDoctorAdapter(Context context,List<Doctor> list) {
        this.doctors = list;
        this.context=context;
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    /**
     * Callbacks receive the tapped view and the Doctor bound to that row; the value
     * onItemLongClick returns becomes the long-click result, where true consumes the event.
     */
    public static interface OnRecyclerViewListener {
        void onItemClick(View v , Doctor data);
        boolean onItemLongClick(View v , Doctor data);
    }

    /**
     * The second parameter is really the view type RecyclerView passes in; it is ignored because
     * every row uses one layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        // Inflating with a null parent drops the layout root's own size attributes, so the next
        // two lines set full width and content height explicitly.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_expert_ask, null);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        DoctorViewHolder holder = new DoctorViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Doctor doctor=getItem(position);
        DoctorViewHolder holder = (DoctorViewHolder) viewHolder;
        // The holder keeps the doctor so that its click handlers report the item it currently
        // shows without another lookup.
        holder.position=position;
        holder.doctor=doctor;
        holder.name.setText(doctor.getDoctorEmbed().getName());
        holder.hospital.setText(doctor.getDoctorEmbed().getHospital());
        // Joins the department names with a full-width comma; an empty list leaves depart empty,
        // while a null list would throw in the for loop.
        List<String> departments=doctor.getDoctorEmbed().getDepartments();
        String depart="";
        for (String depar: departments) {
            depart+=depar+"，";
        }
        // drop the trailing separator
        if (depart.length() > 0) {
            // Removes the one-character separator, so departments [A, B] build "A，B，" and end as
            // "A，B".
            depart=depart.substring(0,depart.length()-1);
        }
        // Departments and title share one view, with four spaces between them.
        holder.content.setText(depart+"    "+doctor.getDoctorEmbed().getTitle());
        holder.intro.setText(doctor.getDoctorEmbed().getIntroduction());
        holder.left_time.setText("3小时");//TODO 获取剩余的时间

        // Glide loads the icon path centre-cropped into the round head view and shows
        // R.drawable.user if the load fails.
        Glide.with(context).load(doctor.getDoctorEmbed().getIconPath()).centerCrop().error(R.drawable.user).into(holder.head);

    }
    private Doctor getItem(int position) {
        return doctors.get(position);
    }


    @Override
    public int getItemCount() {
        return doctors.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the doctor's own id as the item id for the row at this position.
        return getItem(position).getId();
    }

    class DoctorViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener,View.OnLongClickListener{
        public Doctor doctor;
        public int position;
        public TextView name;
        public TextView content;
        public CircleImageView head;
        public ImageView time;
        public TextView intro;
        public TextView left_time;
        public TextView hospital;
        public View rootView;

        public DoctorViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.item_expert_ask_content);
            time= (ImageView) itemView.findViewById(R.id.item_expert_ask_time_img);
            name= (TextView) itemView.findViewById(R.id.item_expert_ask_name);
            left_time=(TextView) itemView.findViewById(R.id.item_expert_ask_left_time_tv);
            head=(CircleImageView)itemView.findViewById(R.id.item_expert_ask_head_img);
            intro=(TextView)itemView.findViewById(R.id.item_expert_ask_info);
            hospital=(TextView)itemView.findViewById(R.id.item_expert_ask_hospital);

            rootView = itemView.findViewById(R.id.item_expert_ask_root_view);
            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // With no listener set, the tap is ignored.
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onItemClick(v,doctor);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns false when no listener is set, so the long press is not consumed.
            return onRecyclerViewListener != null && onRecyclerViewListener.onItemLongClick(v,doctor);
        }
    }
}

/*
 * Shows a list of UserinfoList entries in a RecyclerView with two row kinds. Entries flagged as
 * labels inflate a label layout and receive no data. All other entries inflate a user-center row
 * that shows a name plus either a head image or a text value. getItemViewType drives
 * onCreateViewHolder, onBindViewHolder and the ViewHolder constructor alike. Row clicks go to an
 * optional MyItemClickListener.
 */
package com.alvetec.ymbs.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.UserinfoList;

import java.util.ArrayList;

import org.kymjs.kjframe.KJBitmap;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference as passed in, so changes the caller makes to it appear on the next bind.
     */
    private ArrayList<UserinfoList> list;
    /**
     * Stays null until setOnItemClickListener is called; until then clicks are ignored.
     */
    private MyItemClickListener mListener;

    public UserAdapter(Context context, ArrayList<UserinfoList> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Label entries are type 0 and all others type 1; these numbers must match the switch
        // cases in onCreateViewHolder, onBindViewHolder and the ViewHolder constructor.
        if (list.get(position).getIsLable()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a type other than 0 or 1, which getItemViewType never returns.
        ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_person_type_lable, parent, false);
                holder = new ViewHolder(view, viewType);
                break;
            case 1:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_user_center, parent, false);
                holder = new ViewHolder(view1, viewType);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The type is recomputed from the list entry, so it must agree with the type the holder
        // was created for.
        final int type = getItemViewType(position);
        switch (type) {
            case 0:
                // Label rows keep whatever their layout defines, and nothing is bound to them.
                break;
            case 1:
                showInfo(holder, position);
                break;
        }
    }

    /**
     * 绑定数据
     */
    private void showInfo(ViewHolder holder, int position) {

        // Both views get their visibility set on every bind, because a recycled holder may last
        // have shown the other mode.
        UserinfoList info = list.get(position);
        holder.type_name_tv.setText(info.getTypeName());
        if (info.getIsHeadImage()) {
            holder.type_Head.setVisibility(View.VISIBLE);
            holder.type_info_tv.setVisibility(View.GONE);
            // The literal text "null" or an empty path shows the default head drawable; any other
            // path is loaded into the ImageView by a new KJBitmap on each bind.
            if (info.getImage_path().equals("null") || info.getImage_path().equals("")) {
                holder.type_Head.setImageResource(R.drawable.image_person_frag_head_default);
            } else {
                KJBitmap kjb = new KJBitmap();
                kjb.display(holder.type_Head, info.getImage_path());
            }
        } else {
            holder.type_Head.setVisibility(View.GONE);
            holder.type_info_tv.setVisibility(View.VISIBLE);
            holder.type_info_tv.setText(info.getType_text());
        }
        // The divider is visible at positions 1 to 5 and hidden elsewhere; position 1 also hides
        // line_left. For example, position 0 and position 6 both hide the divider.
        if (position == 2 || position == 3 || position == 4 || position == 5) {
            holder.lineView.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            if(holder.lineView!=null) {
                holder.lineView.setVisibility(View.VISIBLE);
            }if(holder.line_left!=null) {
                holder.line_left.setVisibility(View.GONE);
            }
        }else {
            holder.lineView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View lineView;
        public View line_left;

        public TextView type_name_tv;
        public ImageView type_Head;
        public TextView type_info_tv;
        public ImageView nextArrow;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // Every row registers the click handler, label rows included, so label clicks also
            // reach the listener.
            itemView.setOnClickListener(this);
            switch (viewType) {
                case 0:
                    break;
                case 1:
                    // Child views are looked up only for type 1, so these fields stay null in
                    // label holders.
                    type_name_tv = (TextView) itemView.findViewById(R.id.user_type_name);
                    type_Head = (ImageView) itemView.findViewById(R.id.user_head_iv);
                    type_info_tv = (TextView) itemView.findViewById(R.id.user_info_text);
                    nextArrow = (ImageView) itemView.findViewById(R.id.user_next_arrow);
                    lineView = itemView.findViewById(R.id.line);
                    line_left = itemView.findViewById(R.id.line_left);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // Reports the holder's current adapter position, not the position it had when it
                // was bound.
                mListener.onItemClick(v, getPosition());
            }
        }
    }

    public interface MyItemClickListener {
        /**
         * 自定义接口，实现点击事件处理
         *
         * @param view     点击事件对象
         * @param position 点击选项
         */
        void onItemClick(View view, int position);
    }
}

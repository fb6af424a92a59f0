/*
 * Shows a list of PersonListInfo entries of two kinds: entries flagged as labels use the label
 * layout and bind nothing, and all others use the info layout with name, icon, new-notice dot,
 * right arrow and divider. Two rows are special by position alone: position 1 swaps the arrow for
 * the total profit read from the static PersonFragmentPresenterIml.allProfit, and position 5 hides
 * its divider. Taps on info rows reach the MyItemClickListener with the row's position.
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
import com.alvetec.ymbs.app.entity.PersonListInfo;
import com.alvetec.ymbs.app.ui.presenter.PersonFragmentPresenterIml;
import com.alvetec.ymbs.app.utils.DealPriceUtil;

import java.util.ArrayList;

/**
 * 个人中心中的账号管理 和 理财中心 适配器
 */
public class PersonInfoListAdapter extends RecyclerView.Adapter<PersonInfoListAdapter.ViewHolder> {

    private MyItemClickListener mListener;
    private Context mContext;
    private ArrayList<PersonListInfo> list;

    //总收益
    private String allProfit;


    public PersonInfoListAdapter(Context context, ArrayList<PersonListInfo> list) {
        this.mContext = context;
        this.list = list;
    }
    @Override
    public int getItemViewType(int position) {
        // Label entries map to view type 0 and all others to 1; onCreateViewHolder and the holder
        // constructor switch on these same two values.
        return list.get(position).getIsLable() ? 0 : 1;

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        ViewHolder viewHolder = null;
        // Only 0 and 1 are handled, which are the only values getItemViewType returns; any other
        // value would leave the holder null.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_person_type_lable, parent, false);//对应的布局文件
                viewHolder = new ViewHolder(view, 0);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_person_info_type, parent, false);//对应的布局文件
                viewHolder = new ViewHolder(view, 1);
                break;
        }
        return viewHolder;//返回要加载的 holder
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Label rows (type 0) are not bound, so their layout content stays as inflated.
        switch (getItemViewType(position)) {
            case 1:
                showInfo(holder, position);
                break;
        }

    }

    /**
     * 展示数据
     *
     * @param holder
     * @param position
     */
    private void showInfo(ViewHolder holder, int position) {
        PersonListInfo info = new PersonListInfo();
        info = list.get(position);
        holder.type_name_tv.setText(info.getTypeName());
        holder.type_image.setImageResource(info.getTypeImage());
        // A null notice flag is treated like false and hides the dot.
        if(info.getIsNewNotice()!=null) {
            if (info.getIsNewNotice()) {
                holder.type_mes_notice.setVisibility(View.VISIBLE);
            } else {
                holder.type_mes_notice.setVisibility(View.GONE);
            }
        }else{
            holder.type_mes_notice.setVisibility(View.GONE);
        }
        //展示理财中心的总收益
        if (position == 1) {
            holder.person_next_arrow_iv.setVisibility(View.GONE);
            holder.rightTextTv.setVisibility(View.VISIBLE);
            holder.rightTextTv.setText(mContext.getResources().getString(R.string.price_unit_RMB) +
            DealPriceUtil.showDoubleStr(PersonFragmentPresenterIml.allProfit));
        }else {
            holder.person_next_arrow_iv.setVisibility(View.VISIBLE);
            holder.rightTextTv.setVisibility(View.GONE);
        }
        // Position 5 is the only row without a divider.
        if (position!=5) {
            holder.lineView.setVisibility(View.VISIBLE);
        }else {
            holder.lineView.setVisibility(View.GONE);
        }
    }
    @Override
    public int getItemCount() {
        return list.size();//ArrayList 的大小

    }

    public void setOnItemClickListener(MyItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * item的内部类
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView person_next_arrow_iv;
        public TextView rightTextTv;
        public ImageView type_mes_notice;
        public ImageView type_image;
        public TextView type_name_tv;
        public View lineView;

        public ViewHolder(View itemView, int type) {
            super(itemView);
            lineView = itemView.findViewById(R.id.view_line);
            switch (type) {
                case 0://分类标题

                    break;
                case 1://分类下的内容
                    // Only info rows get the click listener; label rows are not clickable, and
                    // their other view fields stay null.
                    itemView.setOnClickListener(this);
                    type_name_tv = (TextView) itemView.findViewById(R.id.pserson_type_name_tv);
                    type_image= (ImageView) itemView.findViewById(R.id.person_type_image);
                    type_mes_notice= (ImageView) itemView.findViewById(R.id.person_type_mes_notice);
                    person_next_arrow_iv=(ImageView)itemView.findViewById(R.id.person_next_arrow_iv);
                    rightTextTv=(TextView) itemView.findViewById(R.id.person_right_text_iv);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // Does nothing until setOnItemClickListener has supplied a listener.
                mListener.onItemClick(v, getPosition());
            }
        }
    }



    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);

    }


}

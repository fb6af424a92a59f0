package com.alvetec.ymbs.app.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.base.BaseFragment;
import com.alvetec.ymbs.app.entity.ContantsBean;
import com.alvetec.ymbs.app.entity.EventString;
import com.alvetec.ymbs.app.ui.widget.sortcontant.PinyinComparator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 通讯录：按姓名首字母排列手机联系人，选中后把号码发回打开本页的页面
 */
public class ContantsFragment extends BaseFragment {
    @Bind(R.id.contants_lv)
    ListView listView;
    @Bind(R.id.contants_empty_tv)
    TextView emptyTv;

    private View root;
    private Context mContext;
    /**
     * 打开本页的页面的标记，随号码一起发回
     */
    private String fromFlag;
    private ArrayList<ContantsBean> contantsList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_contants, container, false);
        ButterKnife.bind(this, root);
        mContext = getActivity();
        fromFlag = getArguments().getString("from_flag", "");
        initList();
        return root;
    }

    private void initList() {
        contantsList = getContants();
        Collections.sort(contantsList, new PinyinComparator());
        BGAAdapterViewAdapter<ContantsBean> adapter = new BGAAdapterViewAdapter<ContantsBean>(mContext, R.layout.item_list_contants) {
            @Override
            protected void fillData(BGAViewHolderHelper helper, int position, ContantsBean model) {
                // 每组的第一个联系人上方显示首字母
                if (position == 0 || !model.getSortLetters().equals(getItem(position - 1).getSortLetters())) {
                    helper.setVisibility(R.id.contants_letter_tv, View.VISIBLE);
                    helper.setText(R.id.contants_letter_tv, model.getSortLetters());
                } else {
                    helper.setVisibility(R.id.contants_letter_tv, View.GONE);
                }
                helper.setText(R.id.contants_name_tv, model.getName());
                helper.setText(R.id.contants_phone_tv, model.getPhoneNumber());
            }
        };
        adapter.setDatas(contantsList);
        listView.setEmptyView(emptyTv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choosePhone(contantsList.get(position));
            }
        });
    }

    /**
     * 读取手机联系人的姓名和号码
     */
    private ArrayList<ContantsBean> getContants() {
        ArrayList<ContantsBean> list = new ArrayList<>();
        Cursor cursor = mContext.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY}, null, null, null);
        // 没有通讯录时为null
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContantsBean bean = new ContantsBean();
                bean.setName(cursor.getString(0));
                bean.setPhoneNumber(cursor.getString(1));
                bean.setSortLetters(getSortLetter(cursor.getString(2) != null ? cursor.getString(2) : cursor.getString(0)));
                list.add(bean);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 中文系统的sort_key是姓名的拼音，取其首字母；不是字母的为"#"
     */
    private String getSortLetter(String sortKey) {
        if (sortKey != null && sortKey.length() > 0) {
            String letter = sortKey.substring(0, 1).toUpperCase();
            if (letter.matches("[A-Z]")) {
                return letter;
            }
        }
        return "#";
    }

    /**
     * 发出选中的号码（去掉空格、横线和+86）并关闭本页
     */
    final void choosePhone(ContantsBean bean) {
        String phone = bean.getPhoneNumber().replaceAll("[^0-9+]", "");
        if (phone.startsWith("+86")) {
            phone = phone.substring(3);
        }
        EventString eventString = new EventString();
        eventString.setSignFrom("contants");
        eventString.setFromFlag(fromFlag);
        eventString.setData(phone);
        EventBus.getDefault().post(eventString);
        getActivity().finish();
    }
}

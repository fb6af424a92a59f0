/*
 * Drives the personal-center screen. It builds a six-row menu list under a header, routes row taps
 * to pages, and fills or blanks the header fields from the first user stored in UserDatabase.
 * initData must run before showUserInfo or clearUserInfo, because both call notifyDataSetChanged
 * on the adapter that initData creates. The static allProfit holds the cumulative interest: it is
 * loaded from the stored user, refreshed by showUserInfo and emptied by clearUserInfo, and the
 * list is redrawn after either method changes it.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.alvetec.ymbs.app.AppConfig;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.entity.PersonListInfo;
import com.alvetec.ymbs.app.entity.UserInfo;
import com.alvetec.ymbs.app.ui.adapter.PersonInfoListAdapter;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.fragment.FinancialIncomeFragment;
import com.alvetec.ymbs.app.utils.StringUtils;
import com.alvetec.ymbs.app.utils.UIHelper;

import java.util.ArrayList;

import org.kymjs.kjframe.KJBitmap;

public class PersonFragmentPresenterIml implements PersonFragmentPresenter {
    private UserInfo userInfo = null;
    /**
     * Static, so the value is shared by every instance and outlives a single presenter.
     */
    public static String allProfit = "";//累积收益
    private boolean isExit = false;

    private Context mContext;
    //使用RecyclerView实现listView效果
    private PersonInfoListAdapter personInfoListAdapter;
    private ArrayList<PersonListInfo> personListInfos;//对应list
    protected String[] nameArray;//array名字数组
    private int[] resIds;//关联图片举证

    private UserDatabase db;
    private SharedPreferences sharedPreferences;

    public PersonFragmentPresenterIml(Context context) {
        this.mContext = context;
        sharedPreferences = AppConfig.getSharedPreferences(this.mContext);
    }


    @Override
    public void initData(RecyclerView personRecycle, RecyclerViewHeader header) {
        // The database is read only when a userId is saved, so a logged-out start leaves userInfo
        // null and allProfit unchanged.
        if (!sharedPreferences.getString("userId", "").equals("")) {
            db = new UserDatabase(mContext);
            db.createTable();
            userInfo = db.query().get(0);
            if (userInfo!=null) {
                if (userInfo.getCumulativeInterest() != null) {
                    allProfit = userInfo.getCumulativeInterest();
                }
            }
        }
        personListInfos = new ArrayList<>();
        nameArray = mContext.getResources().getStringArray(R.array.person_type_info_array);//名字
        //使用TypedArray获得图片
        TypedArray typedArray = mContext.getResources().obtainTypedArray(R.array.person_type_drawable_array);
        int Count = typedArray.length();
        resIds = new int[Count];
        for (int i = 0; i < Count; i++) {
            resIds[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        //循环添加数据
        for (int i = 0; i < 6; i++) {
            PersonListInfo personListInfo = new PersonListInfo();
            personListInfo.setTypeName(nameArray[i]);
            personListInfo.setIsLable(false);
            personListInfo.setTypeImage(resIds[i]);
            personListInfo.setIsNewNotice(false);
            personListInfos.add(personListInfo);
        }

        personInfoListAdapter = new PersonInfoListAdapter(mContext, personListInfos);
        personRecycle.setLayoutManager(new LinearLayoutManager(personRecycle.getContext()));
        personRecycle.setAdapter(personInfoListAdapter);
        header.attachTo(personRecycle);
        //设置点击监听
        personInfoListAdapter.setOnItemClickListener(new PersonInfoListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clickPosition(position);
            }
        });
    }

    final void clickPosition(int postion) {
        click(postion);
    }

    private void click(int postion) {
        // Positions 0 to 5 each open one page through UIHelper.showSimpleBack; any other position
        // does nothing.
        switch (postion) {
            case 0:
                UIHelper.showSimpleBack(mContext, SimpleBackPage.FINANCIALFLOW);
                break;
            case 1:
                // The title and the static FinancialIncomeFragment.flag are set before navigating,
                // so the page opened next sees them.
                SimpleBackPage.FINANCIALINCOME.setTitle(R.string.simple_financial_income_title);
                FinancialIncomeFragment.flag = "manageProfit";
                UIHelper.showSimpleBack(mContext, SimpleBackPage.FINANCIALINCOME);
                break;
            case 2:
                UIHelper.showSimpleBack(mContext, SimpleBackPage.RECOMMENDCODE);
                break;
            case 3:
                UIHelper.showSimpleBack(mContext, SimpleBackPage.COUPONLIST);
                break;
            case 4:
                UIHelper.showSimpleBack(mContext, SimpleBackPage.LOTTERYTURNABLE);
                break;
            case 5:
                UIHelper.showSimpleBack(mContext, SimpleBackPage.COMMONPROBLEM);
                break;

        }
    }

    /***
     * 显示用户信息
     */
    @Override
    public void showUserInfo(ImageView iv_personInfo_image, TextView tv_login_personName, TextView tv_login_tel, TextView tv_balance_money, TextView tv_flow_package, TextView tv_score) {
        // Reads the user from the database on every call instead of using the userInfo field, so
        // it reflects the latest stored row.
        UserDatabase userdb = new UserDatabase(mContext);
        UserInfo user = userdb.query().get(0);
        if (null != user) {
            // Both the text "null" and an empty string fall back to the default picture.
            if (user.getAvatar().equals("null") || user.getAvatar().equals("")) {
                iv_personInfo_image.setImageResource(R.drawable.image_person_frag_head_default);
            } else {
                KJBitmap fi = new KJBitmap();
                fi.display(iv_personInfo_image, user.getAvatar());
            }
            if (!StringUtils.isEmpty(user.getNickName())) {
                tv_login_personName.setText(user.getNickName());
            }else{
                tv_login_personName.setText("");
            }
            if (user.getMobile().equals("null") || user.getMobile().equals("")) {
                tv_login_tel.setText("");
            } else {
                tv_login_tel.setText(user.getMobile());
            }
            // An empty balance shows the currency unit from resources plus 0.0, while a real
            // balance is prefixed with a fixed ￥ sign.
            if (user.getCashoutBalance().equals("null") || user.getCashoutBalance().equals("")) {
                tv_balance_money.setText(mContext.getResources().getString(R.string.price_unit_RMB) + "0.0");
            } else {
                tv_balance_money.setText("￥" + user.getCashoutBalance());
            }
            if (!StringUtils.isEmpty(user.getFlowPackageCount())) {
                tv_flow_package.setText(user.getFlowPackageCount() + mContext.getResources().getString(R.string.person_flow_package_unit));
            } else {
                tv_flow_package.setText("0" + mContext.getResources().getString(R.string.person_flow_package_unit));
            }
            if (!StringUtils.isEmpty(user.getScore())) {
                tv_score.setText(user.getScore() + mContext.getResources().getString(R.string.coupon_dicount_minut));
            } else {
                tv_score.setText("0" + mContext.getResources().getString(R.string.coupon_dicount_minut));
            }
            // allProfit is overwritten only when the stored value is non-empty, so an empty value
            // keeps the previous total.
            if (!StringUtils.isEmpty(user.getCumulativeInterest())) {
                allProfit = user.getCumulativeInterest();
                personInfoListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void clearUserInfo(ImageView iv_personInfo_image, TextView tv_login_personName, TextView tv_login_tel, TextView tv_balance_money, TextView tv_flow_package, TextView tv_score) {
        iv_personInfo_image.setImageResource(R.drawable.image_person_frag_head_default);
        tv_login_personName.setText(mContext.getResources().getString(R.string.error_view_noLogin));
        tv_login_tel.setText("");
        tv_balance_money.setText(mContext.getResources().getString(R.string.price_unit_RMB) + "0.0");
        tv_flow_package.setText("0" + mContext.getResources().getString(R.string.person_flow_package_unit));
        tv_score.setText("0" + mContext.getResources().getString(R.string.coupon_dicount_minut));
        // Emptying allProfit and redrawing the list removes the total left from the last shown
        // user.
        allProfit = "";
        personInfoListAdapter.notifyDataSetChanged();

    }

    /****
     * 跳转到用户信息页面
     */
    @Override
    public void headLayoutClick() {
        UIHelper.showSimpleBack(mContext, SimpleBackPage.USERCENTER);
    }

}

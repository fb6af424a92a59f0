/*
 * Shows a list of money-management product types with a shopping cart, keeping the cart's total
 * price, unit count, badge and submit button in step with plus and minus taps. onCreateView
 * inflates the view once, registers with EventBus and asks the presenter for data; the list comes
 * back as an ArrayObject event and builds the type adapter, while EventErrorMessage events switch
 * the error layout. Every add, subtract, cart or submit tap stores its item in the shared model
 * field and posts a code to mHandler, which updates the static gwcList and buyNum together with
 * allPrice and the labels. An add also flies a dot toward the cart button and then shakes it, and
 * two flags make the cart panel's show and hide animations alternate.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvetec.ymbs.app.AppConfig;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.BuyFondSuccess;
import com.alvetec.ymbs.app.entity.ArrayObject;
import com.alvetec.ymbs.app.entity.EventErrorMessage;
import com.alvetec.ymbs.app.entity.ManageMoneyInfo;
import com.alvetec.ymbs.app.entity.ManageMoneyType;
import com.alvetec.ymbs.app.ui.adapter.BuyManageMoneyAdapter;
import com.alvetec.ymbs.app.ui.adapter.ManageMoneyTypeAdapter;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.presenter.ManageMoneyListPresenter;
import com.alvetec.ymbs.app.ui.presenter.ManageMoneyListPresenterIml;
import com.alvetec.ymbs.app.ui.widget.BadgeView;
import com.alvetec.ymbs.app.ui.widget.EmptyLayout;
import com.alvetec.ymbs.app.utils.DealPriceUtil;
import com.alvetec.ymbs.app.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MangeMoneyFragment extends Fragment {
    @Bind(R.id.price_all)
    TextView priceTv;
    @Bind(R.id.manage_monry_rv)
    public RecyclerView manaRv;
    private ArrayList<ManageMoneyType> manageMoneyTypes;
    /**
     * Static, so it outlives this instance; initData replaces it when the root is first built, and
     * setAddGouwuche keeps at most one entry per item object.
     */
    public static ArrayList<ManageMoneyInfo> gwcList;//购物车
    ManageMoneyListPresenter manageMoneyListPresenter;
    @Bind(R.id.layout_list)
    public View listLayout;//底部购物车
    @Bind(R.id.layout_gwc_detail)
    public View detailLayout;
    @Bind(R.id.gouwuche_list)
    public RecyclerView recyclerView;
    @Bind(R.id.fabbtn)
    public ImageView shopCarts;
    @Bind(R.id.submit)
    Button submitBtn;

    /*设置数量*/
    BadgeView buyNumView;

    /**
     * Message codes for mHandler; all taps are routed through it so their effects run one at a
     * time on its looper in the order posted.
     */
    private static final int FOOD_ADD_CLICK = 10001;//监听加号click
    private static final int FOOD_SUBSTARCT_CLICK = 10002;//监听减号click


    private static final int STARTANIMATION = 10000;
    private static final int SHOPCART_CLICK = 1000;
    private static final int SHOPCART_ADD = 1001;
    private static final int SHOPCART_SUBTRACT = 1002;
    private static final int SUBMIT_CLICK = 1003;


    /**
     * Built by setAnim and started by startAnimation when the STARTANIMATION message runs.
     */
    private AnimationSet set;
    private ViewGroup anim_mask_layout;//动画层
    /**
     * The flying dot; the handler hides the previous dot before making a new one, so only the
     * newest is visible.
     */
    ImageView ball;//点
    /**
     * Set by moveAddAnim; its window location, read when the handler runs, is where the dot
     * starts.
     */
    View addView;//被点击的加号
    @Bind(R.id.error_layout)
    EmptyLayout mErrorLayout;

    Context mContext;
    BuyManageMoneyAdapter gwcAdapter;
    private View root;
    private ManageMoneyTypeAdapter manageMoneyTypeAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is inflated and the data loaded only once per fragment instance; when the
        // fragment's view is recreated the cached root is returned again.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_manage_money, container, false);
            ButterKnife.bind(this, root);
            mContext = getActivity();
            // Registered once with the root and released in onDestroy, so events keep arriving
            // while the view is torn down and rebuilt.
            EventBus.getDefault().register(this);
            sharedPreferences = AppConfig.getSharedPreferences(mContext);
            // Must exist before initData, which calls it to start loading.
            manageMoneyListPresenter = new ManageMoneyListPresenterIml(mContext);
            initData();
            initClickLinsten();
        }
        // A view can have only one parent, so the cached root is detached from its old container
        // before being returned; adding it again would otherwise throw.
        ViewGroup parent = (ViewGroup) root.getParent();
        if (null != parent) {
            parent.removeView(root);
        }
        return root;
    }

    private void initClickLinsten() {
        // Tapping the error layout shows loading and asks again; the reply comes back as an
        // ArrayObject or EventErrorMessage event.
        mErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                manageMoneyListPresenter.getManageMoneyListData();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // buyNumView exists only after a list has arrived, so nothing is recomputed before then.
        if (gwcAdapter != null && buyNumView != null ) {
            gwcAdapter.notifyDataSetChanged();
            // Total is rebuilt from gwcList as the sum of price times count; e.g. items giving
            // 100.0 with count 2 and 50.5 with count 1 total 250.5.
            Double price = 0.0;
            //遍历这个商品列表（数据源）
            for (int i = 0; i < gwcList.size(); i++) {
                price = price + DealPriceUtil.AddPrice("" + gwcList.get(i).getSalesPrice()) * gwcList.get(i).getCount();
            }
            priceTv.setText("\uffe5" + DealPriceUtil.showDoubleStr(price));
            // Zero or less hides the badge and disables submit; a positive count is written onto
            // the badge.
            if (buyNum <= 0) {
                buyNumView.setVisibility(View.GONE);
                submitBtn.setBackgroundResource(R.color.not_enable_gray);
                submitBtn.setEnabled(false);
            } else {
                buyNumView.setText(buyNum + "");
                buyNumView.setBadgePosition(2);
                buyNumView.show();
            }
        }
        // Redraws the product list so it shows the current item counts.
        if(manageMoneyTypeAdapter!=null){
            manageMoneyTypeAdapter.notifyDataSetChanged();
        }
    }

    SharedPreferences sharedPreferences;
    /**
     * animationSign allows showing the cart panel and animationSignEnd allows hiding it; show and
     * hide each swap them from their fade callbacks, so the two alternate and a tap made
     * mid-animation is ignored.
     */
    boolean animationSign = true;
    boolean animationSignEnd = false;

    private void initData() {
        // The cart and its count are reset only when the root is first created.
        gwcList = new ArrayList<>();
        buyNum = 0;
        // Plus and minus taps inside the cart list go to the SHOPCART_ADD and SHOPCART_SUBTRACT
        // branches rather than to setAddGouwuche or setJianGouwuche.
        gwcAdapter = new BuyManageMoneyAdapter(recyclerView, new BuyManageMoneyAdapter.FoodGWCOnClickListener() {
            @Override
            public void GWCAddOnClick( ManageMoneyInfo model) {
                MangeMoneyFragment.this.model = model;
                mHandler.sendEmptyMessage(SHOPCART_ADD);
            }

            @Override
            public void GWCJianOnClick( ManageMoneyInfo model) {
                MangeMoneyFragment.this.model = model;
                mHandler.sendEmptyMessage(SHOPCART_SUBTRACT);
            }


        });

        // The loading state stays until an ArrayObject or matching EventErrorMessage event
        // arrives.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        manageMoneyListPresenter.getManageMoneyListData();

    }

    //购买理财产品成功后
    public void onEventMainThread(BuyFondSuccess buyFondSuccess) {
        // Reuses the clear path, which also zeroes the count on every product item.
        shopCarClear();
    }

    /**
     * Takes the product list flagged "manage_money_type". Each delivery replaces the adapter and
     * creates a new badge view.
     */
    public void onEventMainThread(ArrayObject event) {
        // ArrayObject events carry other lists too; only the one with this flag is handled here.
        if (!event.getFlag().equals("manage_money_type")) return;
        ArrayList<ManageMoneyType> manageMoneyTypes = (ArrayList<ManageMoneyType>) event.getObjectArray();
        if (manageMoneyTypes != null) {
            if (mErrorLayout != null)
                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            this.manageMoneyTypes = manageMoneyTypes;
            // Product-list plus taps start the fly-to-cart path and minus taps the subtract path,
            // each passing the tapped item.
            manageMoneyTypeAdapter = new ManageMoneyTypeAdapter(manaRv, new ManageMoneyTypeAdapter.FoodGWCOnClickListener() {
                @Override
                public void GWCAddOnClick(View view, ManageMoneyInfo model) {
                    moveAddAnim(view, model);
                }
                @Override
                public void GWCJianOnClick(View view, ManageMoneyInfo model) {
                    moveSubItemLClick(view, model);
                }
            });
            manageMoneyTypeAdapter.setDatas(this.manageMoneyTypes);
            manaRv.setLayoutManager(new LinearLayoutManager(mContext));
            manaRv.setAdapter(manageMoneyTypeAdapter);
            // Add and subtract handlers write to the badge, so it is created here once a list is
            // present.
            setBuyNumView();
        }else{
            // A null list shows the empty state instead of the list.
            mErrorLayout.setErrorType(EmptyLayout.NODATA);
        }
    }


    public void onEventMainThread(EventErrorMessage message) {
        // Only errors tagged "managemoney" count; an error message, a failure or a timeout each
        // show the network error, and with none set the current state is kept.
        if ("managemoney".equals(message.getSignFrom())) {
            if (message.getIsHaveErrorMes()) {
                failtrueGetData();
            } else {
                if (message.getFailtrue()) {
                    failtrueGetData();
                } else if (message.getTimeout()) {
                    failtrueGetData();
                }
            }
        }
    }

    private void failtrueGetData() {
        // Brings the layout back if it is gone before switching it to the error state, so the
        // retry tap at initClickLinsten can be reached.
        if (mErrorLayout.getVisibility() == View.GONE) {
            mErrorLayout.setVisibility(View.VISIBLE);
        }
        if (mErrorLayout != null)
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    }

    private void setBuyNumView() {
        // Attached to the cart button; each call builds a new badge and replaces the field.
        buyNumView = new BadgeView(mContext, shopCarts);
        buyNumView.setTextColor(Color.WHITE);
        buyNumView.setBackgroundResource(R.drawable.image_tishi);
        buyNumView.setGravity(Gravity.CENTER);
        buyNumView.setBadgePosition(2);
        buyNumView.setTextSize(10);
    }


    /*减少数量*/
    final void moveSubItemLClick(View view, ManageMoneyInfo model) {
        // The handler passes the stored model to setJianGouwuche.
        this.model =model;
        mHandler.sendEmptyMessage(FOOD_SUBSTARCT_CLICK);
    }
    //Item点击背景修改
    private void changeItemClickbg(View view, Boolean click) {
        // The local priceTv shadows the field, so only the row's own texts change colour; true
        // gives the pressed background with white text, false the normal one with the primary
        // colour.
        View llLayout = view.findViewById(R.id.ll_layout);
        TextView priceTv = (TextView) view.findViewById(R.id.original_price_tv);
        TextView priceText = (TextView) view.findViewById(R.id.price_tv);
        if (click) {
            llLayout.setBackgroundResource(R.drawable.item_list_manage_money_pressed_round_bg);
            priceTv.setTextColor(mContext.getResources().getColor(R.color.white));
            priceText.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            llLayout.setBackgroundResource(R.drawable.item_list_manage_money_normol_round_bg);
            priceTv.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            priceText.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        }
    }

    /*加入购物车动画*/
    final void moveAddAnim(View view, ManageMoneyInfo model) {
        this.addView = view;
        // Both values are read later by the FOOD_ADD_CLICK branch, not now.
        this.model = model;
        mHandler.sendEmptyMessage(FOOD_ADD_CLICK);
    }

    /**
     * Single slot for the last tapped item; the handler reads whatever is stored when its message
     * runs.
     */
    ManageMoneyInfo model;
    /**
     * Static unit count across the cart, shown on the badge; allPrice is the running total shown
     * in priceTv.
     */
    public static int buyNum = 0;//数量
    double allPrice = 0;//价格

    /**
     * Removes one unit's price from allPrice, and takes the model out of the cart once its count
     * reads 0. When buyNum reaches zero, the badge is hidden and submit is disabled.
     */
    public void setJianGouwuche(ManageMoneyInfo model) {
        // e.g. allPrice 300.0 and a price of 100.0 leave 200.0.
        double price=DealPriceUtil.AddPrice(""+model.getPrice());
        allPrice -= price;
        priceTv.setText("\uffe5" + DealPriceUtil.showDoubleStr(allPrice));

        buyNum--;
        // The item's count is changed outside this method; it leaves the cart only once that count
        // reads 0.
        if (model.getCount() == 0) {
            gwcList.remove(model);
        }
        gwcAdapter.notifyDataSetChanged();
        if (buyNum == 0) {
            buyNumView.setVisibility(View.GONE);
            submitBtn.setBackgroundResource(R.color.not_enable_gray);
            submitBtn.setEnabled(false);
        } else {
            buyNumView.setText("" + buyNum);
            buyNumView.setBadgePosition(2);
            buyNumView.show();
        }
    }

    /**
     * Adds one unit: e.g. allPrice 0 and price 100.0 give 100.0 and buyNum 1; submit is enabled
     * and the badge updated on every add.
     */
    public void setAddGouwuche(ManageMoneyInfo model) {
        allPrice +=  DealPriceUtil.AddPrice(""+model.getPrice());
        priceTv.setText("\uffe5" + DealPriceUtil.showDoubleStr(allPrice));
        buyNum++;
        submitBtn.setBackgroundResource(R.drawable.mange_money_submit_btn_bg_selector);
        submitBtn.setEnabled(true);
        buyNumView.setText("" + buyNum);
        buyNumView.setBadgePosition(2);
        buyNumView.show();
        // Removing then re-adding moves an item already in the cart to the end while keeping a
        // single entry.
        if (gwcList.contains(model)) {
            gwcList.remove(model);
            gwcList.add(model);
        } else {
            gwcList.add(model);
        }
        gwcAdapter.setDatas(gwcList);
    }


    /**
     * Builds the dot's flight: a new full-window layer is added, the dot placed at the tap point,
     * then moved toward the cart button.
     */
    final void setAnim(View v, int[] startLocation, ManageMoneyInfo model) {
        this.model = model;
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);
        View view = addViewToAnimLayout(anim_mask_layout, v, startLocation);
        int[] endLocation = new int[2];
        shopCarts.getLocationInWindow(endLocation);
        // Horizontal shift ends the dot 56 px from the window's left edge: a start x of 900 gives
        // endX -844.
        int endX = 0 - startLocation[0] + 56;// 动画位移的X坐标
        // Vertical shift is the cart's top y minus the start y; e.g. 1700 minus 600 moves it down
        // 1100 px.
        int endY = endLocation[1] - startLocation[1];// 动画位移的y坐标
        TranslateAnimation translateAnimationX = new TranslateAnimation(0,
                endX, 0, 0);
        // Eased x with accelerating y makes the path curve.
        translateAnimationX.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
                0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);

        // The set's duration is applied to both moves, so they run together for 650 ms.
        set.setDuration(650);// 动画的执行时间
        this.v = view;
        this.set = set;
        // Starting from a posted message lets the dot be added to its layer first.
        mHandler.sendEmptyMessage(STARTANIMATION);
    }

    /**
     * The view being animated; startAnimation plays set on it.
     */
    View v;

    final void startAnimation() {
        v.startAnimation(set);

        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @SuppressLint("NewApi")
            @Override
            public void onAnimationEnd(Animation animation) {
                // The dot is hidden when it lands and the cart button and badge then shake.
                v.setVisibility(View.GONE);
                setShakeAnima();
            }
        });
    }

    public void setShakeAnima() {
        tada(shopCarts).start();
        tada(buyNumView).start();
    }

    public static ObjectAnimator tada(View v) {
        // Uses a shake factor of 1, i.e. rotation of plus or minus 3 degrees.
        return tada(v, 1f);
    }

    @SuppressLint("NewApi")
    public static ObjectAnimator tada(View v, float shakeFactor) {
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(
                View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f),
                Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f)
        );

        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(
                View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f),
                Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f)
        );

        PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofKeyframe(
                View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -3f * shakeFactor),
                Keyframe.ofFloat(.2f, -3f * shakeFactor),
                Keyframe.ofFloat(.3f, 3f * shakeFactor),
                Keyframe.ofFloat(.4f, -3f * shakeFactor),
                Keyframe.ofFloat(.5f, 3f * shakeFactor),
                Keyframe.ofFloat(.6f, -3f * shakeFactor),
                Keyframe.ofFloat(.7f, 3f * shakeFactor),
                Keyframe.ofFloat(.8f, -3f * shakeFactor),
                Keyframe.ofFloat(.9f, 3f * shakeFactor),
                Keyframe.ofFloat(1f, 0f)
        );

        return ObjectAnimator.ofPropertyValuesHolder(v, pvhScaleX, pvhScaleY, pvhRotate).setDuration(600);
    }

    @SuppressLint("NewApi")
    public static ObjectAnimator nope(View view) {
        // Swings the view sideways by the spacing_medium dimension six times over 500 ms and ends
        // back at offset 0.
        int delta = view.getResources().getDimensionPixelOffset(R.dimen.spacing_medium);
        PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofKeyframe(
                View.TRANSLATION_X,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.10f, -delta),
                Keyframe.ofFloat(.26f, delta),
                Keyframe.ofFloat(.42f, -delta),
                Keyframe.ofFloat(.58f, delta),
                Keyframe.ofFloat(.74f, -delta),
                Keyframe.ofFloat(.90f, delta),
                Keyframe.ofFloat(1f, 0f)
        );

        return ObjectAnimator.ofPropertyValuesHolder(view, pvhTranslateX).setDuration(500);
    }

    //创建动画图层
    private ViewGroup createAnimLayout() {
        // mContext is the host activity from getActivity, so the cast holds; the transparent
        // full-size layer is added over the window's decor view so the dot can cross other views.
        ViewGroup rootView = (ViewGroup) ((Activity) mContext).getWindow()
                .getDecorView();
        LinearLayout animLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }


    //将View添加到动画图层
    private View addViewToAnimLayout(final ViewGroup parent, final View view,
                                     int[] location) {
        // Places the view at the given window location using its margins inside the layer, and
        // returns the same view.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);

        return view;
    }

    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case STARTANIMATION://开始播放动画
                    startAnimation();
                    break;
                case FOOD_ADD_CLICK://加号item监听
                    // Location is read when the message runs, from the view stored by moveAddAnim.
                    int[] addLoction = new int[2];
                    addView.getLocationInWindow(addLoction);
                    //隐藏上一个小球，再新建一个
                    if (ball != null) {
                        ball.setVisibility(View.GONE);
                    }
                    ball = new ImageView(mContext);
                    ball.setImageResource(R.drawable.image_tishi);
                    setAnim(ball, addLoction, model);
                    // Totals are updated right after the flight is set up, not when it lands.
                    setAddGouwuche(model);
                    break;
                case FOOD_SUBSTARCT_CLICK:
                    setJianGouwuche(model);
                    break;
                case SHOPCART_CLICK://点击购物车监听
                    // An empty cart ignores the tap; otherwise it toggles the panel and attaches
                    // the cart adapter when opening.
                    if (gwcList.size() > 0) {
                        if (listLayout.getVisibility() == View.VISIBLE) {
                            hideGWCLayout();
                        } else {
                            ShowGWCLayout();
                            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                            recyclerView.setAdapter(gwcAdapter);
                            gwcAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case SHOPCART_ADD:
                    // Adds the item price to the amount parsed from priceTv's current text rather
                    // than to allPrice; e.g. 200.0 shown plus 100.0 gives 300.0. gwcList itself is
                    // not touched here.
                    allPrice = DealPriceUtil.AddPrice("" + model.getPrice()) + DealPriceUtil.AddPrice(priceTv.getText().toString());
                    priceTv.setText("\uffe5" + DealPriceUtil.showDoubleStr(allPrice));
                    submitBtn.setBackgroundResource(R.drawable.mange_money_submit_btn_bg_selector);
                    submitBtn.setEnabled(true);
                    buyNum++;
                    buyNumView.setText("" + buyNum);
                    buyNumView.setBadgePosition(2);
                    buyNumView.show();
                    break;
                case SHOPCART_SUBTRACT:
                    allPrice = DealPriceUtil.AddPrice(priceTv.getText().toString()) - DealPriceUtil.AddPrice("" + model.getPrice());
                    priceTv.setText("\uffe5" + DealPriceUtil.showDoubleStr(allPrice));
                    buyNum--;
                    // The index is taken before removal, since the item is no longer found
                    // afterwards and notifyItemRemoved needs its old position.
                    int position = gwcList.indexOf(model);
                    if (model.getCount() == 0) {
                        gwcList.remove(model);
                        gwcAdapter.notifyItemRemoved(position);
                    }
                    //底部tab件数消失
                    if (gwcList.size() == 0) {
                        hideGWCLayout();
                        submitBtn.setBackgroundResource(R.color.not_enable_gray);
                        submitBtn.setEnabled(false);
                        buyNum = 0;
                    }
                    if (buyNum <= 0) {
                        buyNumView.setVisibility(View.GONE);
                    } else {
                        buyNumView.setText(buyNum + "");
                        buyNumView.setBadgePosition(2);
                        buyNumView.show();
                    }
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    recyclerView.setAdapter(gwcAdapter);
                    break;
                case SUBMIT_CLICK:
                    if (gwcList.size() > 0) {
                        // A missing userId reads as empty and leads to login; otherwise the
                        // purchase page opens.
                        String userId = sharedPreferences.getString("userId", "");
                        if (!userId.equals("")) {
                            UIHelper.showSimpleBack(mContext, SimpleBackPage.BUYMANAGEMONEYINFO);
                        } else {
                            UIHelper.showLoginActivity(mContext);
                        }
                    }
                    break;
            }
        }
    };

    //点击提交
    @OnClick(R.id.submit)
    public void buySubmit() {
        // Posted to mHandler; the SUBMIT_CLICK branch does nothing when the cart is empty.
        mHandler.sendEmptyMessage(SUBMIT_CLICK);
    }

    //点击背景区域
    @OnClick(R.id.mask_view)
    public void maskClick() {

        // Hides directly; the flags ignore it unless the panel is fully shown.
        hideGWCLayout();
    }

    //点击购物车
    @OnClick(R.id.fabbtn)
    public void shopCartClick() {
        // Toggling happens in the SHOPCART_CLICK branch.
        mHandler.sendEmptyMessage(SHOPCART_CLICK);
    }

    //点击购物车清空
    @OnClick(R.id.shopCar_clear_tv)
    public void shopCarClear() {
        // Expects the product list to have loaded, since it then walks manageMoneyTypes and
        // refreshes the type adapter.
        gwcList.clear();
        gwcAdapter.notifyDataSetChanged();
        buyNum = 0;
        buyNumView.setVisibility(View.GONE);
        submitBtn.setBackgroundResource(R.color.not_enable_gray);
        submitBtn.setEnabled(false);
        allPrice = 0;
        priceTv.setText("\uffe5" + DealPriceUtil.showDoubleStr(allPrice));
        hideGWCLayout();
        //操作->manageMoneyType
        for(int i=0;i<manageMoneyTypes.size();i++){
            ArrayList<ManageMoneyInfo> list=manageMoneyTypes.get(i).getManageMoneyInfos();
            for(int j=0;j<list.size();j++){
                list.get(j).setCount(0);
            }
        }
        manageMoneyTypeAdapter.notifyDataSetChanged();
    }

    //显示购物车
    final void ShowGWCLayout() {
        if (animationSign) {//显示购物车
            // The detail panel slides up 1000 px over 500 ms while the list layer fades in over
            // 300 ms.
            TranslateAnimation transIn = new TranslateAnimation(0, 0, 1000, 0);
            transIn.setDuration(500);
            transIn.setInterpolator(new AccelerateDecelerateInterpolator());
            detailLayout.startAnimation(transIn);
            AlphaAnimation alphaIn = new AlphaAnimation(0, 1);
            alphaIn.setDuration(300);
            listLayout.startAnimation(alphaIn);
            // Visible is set at once; the fade callbacks clear animationSign on start and set
            // animationSignEnd on end.
            listLayout.setVisibility(View.VISIBLE);
            alphaIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animationSign = false;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animationSignEnd = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    //隐藏购物车
    final void hideGWCLayout() {
        if (animationSignEnd) {
            // Mirror of showing: the panel slides down 1000 px over 500 ms and the layer fades out
            // over 400 ms.
            TranslateAnimation transOut = new TranslateAnimation(0, 0, 0, 1000);
            transOut.setDuration(500);
            detailLayout.startAnimation(transOut);
            AlphaAnimation alphaOut = new AlphaAnimation(1, 0);
            alphaOut.setDuration(400);
            listLayout.startAnimation(alphaOut);
            // Because the fade was started first, the parent keeps drawing the layer until it ends
            // even though it is now GONE, and its end re-enables showing.
            listLayout.setVisibility(View.GONE);
            alphaOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animationSignEnd = false;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animationSign = true;

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }


}

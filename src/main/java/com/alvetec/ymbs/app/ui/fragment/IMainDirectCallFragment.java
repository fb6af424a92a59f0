/*
 * Drives a phone top-up screen where the user types a phone number or picks one from contacts.
 * While it is edited, the number is spaced into 3-4-4 digit groups, and a complete, valid 11-digit
 * number starts an operator lookup through the presenter. The screen reacts to EventBus events
 * tagged "direct_call". An OperatorInfo event stores the operator and requests charge amounts, and
 * an ArrayObject event fills the three-column product grid and selects the first item with stock.
 * The selected index, the default index and operatorInfo are shared with the click handlers.
 * Tapping pay checks the number and the operator before opening the pay-method page with the
 * chosen product.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.alvetec.ymbs.app.AppConfig;
import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.base.BaseFragment;
import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.entity.ArrayObject;
import com.alvetec.ymbs.app.entity.EventString;
import com.alvetec.ymbs.app.entity.OperatorInfo;
import com.alvetec.ymbs.app.entity.ProductInfo;
import com.alvetec.ymbs.app.entity.UserInfo;
import com.alvetec.ymbs.app.ui.adapter.IMainDirectCallAdapter;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.presenter.IMainDirectCallPresenter;
import com.alvetec.ymbs.app.ui.presenter.IMainDirectCallPresenterIml;
import com.alvetec.ymbs.app.ui.widget.ClearEditText;
import com.alvetec.ymbs.app.utils.DealPriceUtil;
import com.alvetec.ymbs.app.utils.StringUtils;
import com.alvetec.ymbs.app.utils.TDevice;
import com.alvetec.ymbs.app.utils.ToastUtils;
import com.alvetec.ymbs.app.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 直接充值页面
 */
public class IMainDirectCallFragment extends BaseFragment implements BGAOnRVItemClickListener {

	private Context mContext;
	private UserDatabase db;
	private SharedPreferences sharedPreferences;
	private IMainDirectCallAdapter adapter;
	@Bind(R.id.phont_et)
	ClearEditText phontEt;
	@Bind(R.id.mode_tv)
	TextView modeTv;
	@Bind(R.id.recyclerView)
	RecyclerView recyclerView;
	// 金额
	@Bind(R.id.fact_pay_tv)
	TextView fact_pay_tv;
	private IMainDirectCallPresenter presenter;
	/**
	 * Stays null until an OperatorInfo event for this screen arrives; setToastData compares its
	 * operator code with the selected product's.
	 */
	OperatorInfo operatorInfo;
	View root;
	private ArrayList<ProductInfo> infos;// 产品列表
	/**
	 * Index into infos of the selected product, set by item taps or by setDefaultData.
	 */
	private int position = 0;// 选择的item position
	/**
	 * Holds the index of the first product with non-zero stock, or -1 when the list is empty or no
	 * product has stock.
	 */
	private int defaultPosition = 0;// 默认定位第一个
	private String TAG = "IMainDirectCallFragment";
	ToastUtils toastUtils;
	/**
	 * Holds the spaceless text captured before each edit; a lookup runs only when the new text
	 * differs from it.
	 */
	String firstPhone = "";
	/**
	 * Set when the contact picker opens, so the next edit clears firstPhone and the picked number
	 * is looked up.
	 */
	boolean isContactPhone = false;

	public static IMainDirectCallFragment getInstance() {
		return new IMainDirectCallFragment();
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation, binding, EventBus registration and presenter creation happen once per
		// instance; later calls reuse the cached root.
		if (root == null) {
			root = inflater.inflate(R.layout.fragment_imain_direct_call, container, false);
			mContext = getActivity();
			ButterKnife.bind(this, root);
			EventBus.getDefault().register(this);
			presenter =  new IMainDirectCallPresenterIml(mContext, "direct_call");
			initViews();
		}
		// A cached root may still be attached to its previous container, and adding a view that
		// already has a parent throws, so it is detached first.
		ViewGroup parent = (ViewGroup) root.getParent();
		if (parent != null) {
			parent.removeView(root);
		}
		return root;
	}

	@Override public void onResume() {
		super.onResume();
		sharedPreferences =  AppConfig.getSharedPreferences(mContext);
		// The stored user's mobile is filled in only when someone is logged in and the field is
		// empty, so typed text survives a return to the screen.
		if (!sharedPreferences.getString("userId", "").equals("") && this.phontEt.getText().toString().length()<=0) {
			UserDatabase db = new UserDatabase(mContext);
			db.createTable();
			UserInfo info = db.query().get(0);
			this.phontEt.setText(info.getMobile());
		}
	}
	private void initViews() {
		this.phontEt.requestFocus();
		// phont_et 中间自动补空格
		phoneNumAddSpace(phontEt);
		initDatas();
		initRecyclerViews();
	}

	/**
	 * EditText 内有空格
	 * @param editText
	 */
	protected void phoneNumAddSpace(final EditText editText){
		editText.addTextChangedListener(new TextWatcher() {
			private char[] tempChar;// 格式化后的文本
			private int beforeTextLength = 0;// 改变前的文本长度
			private int onTextLength = 0;
			private boolean isChanged = false;// 改变的标志
			private int location = 0;// 光标的位置
			private StringBuffer buffer = new StringBuffer();
			private int konggeNumberB = 0;// 计算空格数量

			// Records the pre-edit length and space count; the buffer is emptied because
			// onTextChanged appends the whole new text to it.
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				this.beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ') {
						konggeNumberB++;
					}
				}
				if(isContactPhone){
					firstPhone = "";
					isContactPhone = false;
				}else {
					//去除空格 电话号码
					firstPhone = StringUtils.removeAllSpace(s.toString());
				}
			}

			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
				this.onTextLength = s.length();
				buffer.append(s.toString());
				// The text is reformatted only when its length changed and exceeds 3. The setText
				// in afterTextChanged re-enters this method with isChanged still true, so that
				// nested pass takes the else branch instead of reformatting again.
				if (this.onTextLength != this.beforeTextLength && this.onTextLength > 3 && !this.isChanged) {
					//当输入手机号码时电话归属地置空重新获取
					modeTv.setText("");
					isChanged = true;
					//去除所有空格，验证合法性
					if (StringUtils.removeAllSpace(s.toString()).length()==11){
						if(!StringUtils.checkTelephone(StringUtils.removeAllSpace(s.toString()))){
							toastUtils.showToastInfo("login_user_phone_illegal");
						}else{
							if(!firstPhone.equals(s.toString())){
								//回收软键盘
								TDevice.hideSoftKeyboard(root);
								queryHome();
							}
						}
					}
				} else {
					this.isChanged = false;
				}
			}

			@Override public void afterTextChanged(Editable s) {
				if (isChanged) {
					this.location = editText.getSelectionEnd(); // 记录光标
					int index = 0;
					// First pass removes every space; index advances only when nothing was
					// deleted, so runs of adjacent spaces are all removed.
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ') {
							buffer.deleteCharAt(index);
						} else {
							index++;
						}
					}
					index = 0;
					int konggeNumberC = 0;
					// Second pass inserts spaces at indexes 3 and 8, giving 3-4-4 groups. For
					// example, "13812345678" becomes "138 12345678"; the digit 5 then sits at
					// index 8, giving "138 1234 5678".
					while (index < buffer.length()) {
						if (index == 3 || index == 8) {
							buffer.insert(index, ' ');
							konggeNumberC++;
						}
						index++;
					}

					// 新增空格时光标后移
					if (konggeNumberC > konggeNumberB) {
						this.location += (konggeNumberC - konggeNumberB);
					}
					this.tempChar = new char[this.buffer.length()];
					this.buffer.getChars(0, buffer.length(), this.tempChar, 0);
					String str = this.buffer.toString();
					// 防止光标溢出
					if (this.location > str.length()) {
						this.location = str.length();
					} else if (this.location < 0) {
						this.location = 0;
					}
					// 光标移到末尾
					editText.setText(str);
					Editable editable = editText.getText();
					Selection.setSelection(editable, editable.length());
					this.isChanged = false;
				}
			}
		});

	}

	private void initDatas() {
		toastUtils = new ToastUtils(mContext);
		sharedPreferences =  AppConfig.getSharedPreferences(mContext);
		// With no stored userId, charge amounts are requested directly with a fixed operator code
		// instead of waiting for a lookup.
		if (!sharedPreferences.getString("userId", "").equals("")) {
			this.db = new UserDatabase(mContext);
			db.createTable();
			UserInfo info = db.query().get(0);
			this.phontEt.setText(info.getMobile());
		}else{
			queryChargeAmount("10086");
		}
	}

	private void initRecyclerViews() {
		this.adapter = new IMainDirectCallAdapter(recyclerView);
		infos = new ArrayList<>();
		this.adapter.setOnRVItemClickListener(this);// RecyclerView item 点击
		this.recyclerView.setLayoutManager(new GridLayoutManager(this.mContext, 3));
		// RecyclerView视图设置
		this.recyclerView.setAdapter(this.adapter);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/*
	 *选择充值方式
	 * */
	@OnClick(R.id.pay_method_tv) public void onPayMethodClick() {
		if(!sharedPreferences.getString("userId", "").equals("")){
			setToastData();
		} else {
			UIHelper.showLoginActivity(mContext);
		}

	}

	private void setToastData() {
		AppContext.payFlag = "direct_call";
		String phone = StringUtils.removeAllSpace(phontEt.getText().toString());
			// Checks run in this order: empty, fewer than 11 digits, invalid, then operator and
			// product state. A blank operator name or a code mismatch with the selected product
			// falls to the last branch, which shows a toast and repeats the lookup.
			if(phone.length() == 0){
				toastUtils.showToastInfo("login_no_user_phone");
			}else if(phone.length()<11){
				toastUtils.showToastInfo("login_user_phone_short");
			}else if ( !StringUtils.checkTelephone(phone)) {
				toastUtils.showToastInfo("login_user_phone_illegal");
			}else if (!this.modeTv.getText().toString().equals("") && (null==operatorInfo
					|| null== infos || infos.size()<=0 || defaultPosition == -1
					|| operatorInfo.getOperatorCode().equals(infos.get(position).getOperatorCode()))) {
				// -1 means no product has stock (position may then lie past a shorter list).
				if(defaultPosition==-1){
					toastUtils.showToastInfo("imain_no_product");
				}else if(null!=infos && infos.size()>0) {
					SimpleBackPage.CHOOSEPAYMETHOD.setTitle(R.string.simple_direct_call_title);
					Bundle bundle = new Bundle();
					// The selected product is filled in place with the phone, the province from
					// the lookup and the source flag, then put into the bundle for the pay-method
					// page.
					ProductInfo itemInfo = infos.get(position);
					itemInfo.setPhone(phone);
					itemInfo.setPhoneLocation(operatorInfo.getProvinceID());
					itemInfo.setFromFlag("direct_call");
					bundle.putSerializable("info", itemInfo);
					UIHelper.showSimpleBack(mContext, SimpleBackPage.CHOOSEPAYMETHOD, bundle);
				}
			}else{
				toastUtils.showToastInfo("no_operater_code");
				// 重新请求归属地
				queryHome();
			}
	}

	/*
	 *查看通讯录
	 * */
	@OnClick(R.id.mail_list_iv) public void onMailListClick() {
		// Forces the next edit to reset firstPhone, so the picked number triggers a lookup.
		isContactPhone = true;
		Bundle bundle = new Bundle();
		bundle.putString("from_flag", "direct_call");
		UIHelper.showSimpleBack(mContext, SimpleBackPage.CONTANTS, bundle);
	}

	/*
	*查看通讯录监听事件
	* */
	public void onEventMainThread(EventString info) {
			// Only numbers sent back from the contacts page for this screen are used. Setting the
			// text runs the formatting watcher, which performs the lookup.
			if(info.getFromFlag().equals("direct_call") && info.getSignFrom().equals("contants")){
				if(!StringUtils.checkTelephone(info.getData())){
					toastUtils.showToastInfo("phone_illegal");
				}else{
					phontEt.setText(info.getData());
				}
			}
	}

	/*
	*查询归属地
	* */
	final void queryHome() {
		presenter.queryHome(StringUtils.removeAllSpace(phontEt.getText().toString()));
	}

	/*
	*查询归属地通知
	* */
	public void onEventMainThread(OperatorInfo info) {
		if (null!=info && "direct_call".equals(info.getFromFlag())) {
			// An empty operator name leaves modeTv blank, which setToastData treats as having no
			// lookup result.
			modeTv.setText(!StringUtils.isEmpty(info.getOperatorName()) ? info.getOperatorName() : "");
			this.operatorInfo = info;// 归属地信息
			// 查询充值面额，活动查询
			queryChargeAmount( !StringUtils.isEmpty(info.getOperatorCode()) ? info.getOperatorCode() : "");
		}
	}

	/*
	*查询充值面额
	* */
	final private void queryChargeAmount( String operatorCode) {
		presenter.queryChargeAmont(operatorCode,"CALL", "", "N");
	}

	/*
	*充值面额充值活动查询
	* */
	public void onEventMainThread(ArrayObject info) {
		if(info.getFlag().equals("direct_call")){
			// The list is replaced as a whole, and the default selection is recomputed from it.
			this.infos = (ArrayList<ProductInfo>)info.getObjectArray();
			this.adapter.setDatas(this.infos);
			// 默认选中数据
			setDefaultData();
		}
	}

	@Override public void onRVItemClick(ViewGroup parent, View itemView, int position1) {
		// Stock is parsed with 0 as the fallback. A zero stock rejects the tap and keeps the
		// previous selection.
		if (StringUtils.toInt(infos.get(position1).getStock(), 0) == 0) {
			toastUtils.showToastInfo("not_stock_count");
		}else{
			for (int i = 0; i < infos.size(); i++) {
				infos.get(i).setChoose(false);
			}
			this.adapter.notifyDataSetChanged();
			this.position = position1;
			setItemData();
		}
	}

	/*
	*数据处理函数
	* */
	private void setItemData() {
		//当用户点击后，选中用户的item,其余都是非选中状态
		for (int i = 0; i < infos.size(); i++) {
			infos.get(i).setChoose(false);
		}
		// After this line exactly one item is marked as chosen.
		this.infos.get(position).setChoose(true);
		this.adapter.notifyDataSetChanged();
		ProductInfo info = infos.get(position);
		//（"Y"）显示优惠价，否则显示市场价
		if("Y".equals(info.getIsPromotion())){//Y优惠价
			fact_pay_tv.setText(DealPriceUtil.showDoubleStr(info.getPromotionPrice()));
		}else{//市场价N
			fact_pay_tv.setText(DealPriceUtil.showDoubleStr(info.getSalesPrice()));
		}
	}

	/**
	 * 选中默认数据
	 */
	private void setDefaultData() {
		// The search restarts at index 0 for each new list.
		defaultPosition = 0;
		// 遍历所有数据，并范湖默认position,赋值
		setDefaultPosition(this.infos.size());
		if (defaultPosition == -1) {//所有数据都没库存
			return;
		} else {
			position = defaultPosition;
		}
		setItemData();
	}

	private void setDefaultPosition(int size) {
		// 没有数据时无默认项
		if (size == 0) {
			defaultPosition = -1;
			return;
		}
		// Suppose the stocks are "0","5","3". Index 0 has zero stock and is not last, so the loop
		// advances, and it stops at index 1, which has stock. If all three stocks are "0", index 2
		// equals size-1, so defaultPosition becomes -1.
		while (defaultPosition != size) {
			ProductInfo info = this.infos.get(defaultPosition);
			if (null==info) {
				defaultPosition = -1;
				break;
			}
			// An empty stock value is treated as "0".
			String stock = !StringUtils.isEmpty(info.getStock()) ? info.getStock() : "0";
			// 数据有库存，停止循环
			if (StringUtils.toInt(stock, 0) != 0) {
				break;
			}else if(defaultPosition==(size-1)){
				defaultPosition = -1;// 所有库存都为0 defaultPosition  = -1
				break;
			}
			this.defaultPosition++;
		}
	}
}

/*
 * Turns a fixed set of string keys into string resources and shows them as a short toast at the
 * chosen gravity, centered by default. Callers pass keys rather than text, so adding a message
 * needs a new case here and a matching string resource.
 */
package com.alvetec.ymbs.app.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.alvetec.ymbs.app.R;

public class ToastUtils {
	private Context mContext;
	/**
	 * Gravity for the toast; the one-argument constructor keeps Gravity.CENTER, and the
	 * two-argument one accepts any Gravity flags.
	 */
	private int attribute = Gravity.CENTER;
	public ToastUtils(Context context ){
		this.mContext = context;
	}
	public ToastUtils(Context context,int attribute ){
		this.mContext = context;
		this.attribute = attribute;
	}
	public void showToastInfo(String info){
		// Stays -1 for keys with no case, and that value is what makeText then receives.
		int infoRId = -1;
		// A switch on a String compares with equals and throws NullPointerException when info is
		// null; keys are case-sensitive, so "Shop_full" matches nothing.
		switch (info) {
		case "no_nick_name":
			infoRId = R.string.no_nick_name;
			break;
		case "login_no_user_phone":
			// Keys do not always equal resource names: this one maps to login_no_userPhone, and
			// others such as shop_full or login_user_phone_illegal differ too, so check the
			// resource named in each case when renaming.
			infoRId = R.string.login_no_userPhone;
			break;
		case "login_user_phone_short":
			infoRId = R.string.login_user_phone_short;
			break;
		case "login_user_phone_illegal":
			infoRId = R.string.login_user_phone_illeal;
			break;
		case "login_password_no":
			infoRId = R.string.login_user_password_no;
			break;
		case "login_password_short":
			infoRId = R.string.login_user_password_short;
			break;
		case "login_seCode_no":
			infoRId = R.string.login_seCode_no;
			break;
		case "login_seCode_short":
			infoRId = R.string.login_user_seCode_short;
			break;
		case "login_seCode_illegal":
			infoRId = R.string.login_user_seCode_illegal;
			break;
		case "two_password_no":
			infoRId = R.string.two_password_no;
			break;
		case "two_password_not_same":
			infoRId = R.string.two_password_not_same;
			break;
		case "not_true_name":
			infoRId = R.string.not_true_name;
			break;
		case "not_people_ID":
			infoRId = R.string.not_people_ID;
			break;
		case "login_password_illegal":
			infoRId = R.string.login_password_illegal;
			break;
		case "no_enough_balance_cash":
			infoRId = R.string.no_enough_balance_cash;
			break;
		case "no_complite_balance_cash":
			infoRId = R.string.no_complite_balance_cash;
			break;
		case "complite_balance_cash":
			infoRId = R.string.complite_balance_cash;
			break;
		case "not_input_true_name":
			infoRId = R.string.not_input_true_name;
			break;
		case "input_name_illegal":
			infoRId = R.string.input_name_illegal;
			break;
		case "not_input_idCard":
			infoRId = R.string.not_input_idCard;
			break;
		case "idCard_illegal":
			infoRId = R.string.idCard_illegal;
			break;
		case "flow_tun_use_bottom":
			infoRId = R.string.flow_tun_use_bottom;
			break;
		case "flow_tun_use_top":
			infoRId = R.string.flow_tun_use_top;
			break;
		
		case "operator_code_difference":
			infoRId = R.string.operator_code_difference;
			break;
		case "use_flow_tun_success":
			infoRId = R.string.use_flow_tun_success;
			break;
		case "coupon_published":
			infoRId = R.string.coupon_published;
			break;
		case "not_sale_price":
			infoRId = R.string.not_sale_price;
			break;
		case "not_stock_count":
			infoRId = R.string.not_stock_count;
			break;
		case "success_use_InviteCode":
			infoRId = R.string.success_use_InviteCode;
			break;
		case "failture_use_InviteCode":
			infoRId = R.string.failture_use_InviteCode;
			break;
		case "shop_full":
			infoRId = R.string.shop_full_text;
			break;
		case "shop_list_full":
			infoRId = R.string.shop_list_full;
			break;
		case "imain_no_product":
			infoRId = R.string.imain_no_product;
			break;
		case "imain_no_have_coupon":
			infoRId = R.string.imain_no_have_coupon;
			break;
		
		case "coupon_share_doing":
			infoRId = R.string.coupon_share_doing;
			break;
		case "phone_illegal":
			infoRId = R.string.phone_illegal;
			break;
		case "balance_not_enough":
			infoRId = R.string.balance_not_enough;
			break;
		case "no_balance_money":
			infoRId = R.string.no_balance_money;
			break;
		case "no_operater_code":
			infoRId = R.string.no_operater_code;
			break;
		case "crop_picNoFind":
			infoRId = R.string.crop_picNoFind;
			break;
		case "account_picNoFind":
			infoRId = R.string.account_picNoFind;
			break;
		case "account_noFindSd":
			infoRId = R.string.account_noFindSd;
			break;
		default:
			break;
		}
		Toast toast = Toast.makeText(mContext, infoRId, Toast.LENGTH_SHORT);
		// Offsets of 0, 0 place the toast exactly at the gravity position with no shift.
		toast.setGravity(attribute, 0, 0);
		toast.show();

	}
}

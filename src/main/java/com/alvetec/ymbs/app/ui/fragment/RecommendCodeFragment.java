/*
 * Shows the user's invite code plus invite information and lets the user copy the code to the
 * clipboard. The view is built once and cached in root. The presenter fills invite_info_tv, while
 * the code itself comes from the local user database. A tap on copy_btn copies the displayed text
 * and shows a toast.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.base.BaseFragment;
import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.entity.UserInfo;
import com.alvetec.ymbs.app.ui.presenter.RecommendCodePresenter;
import com.alvetec.ymbs.app.ui.presenter.RecommendCodePresenterIml;
import com.alvetec.ymbs.app.utils.StringUtils;

public class RecommendCodeFragment extends BaseFragment{

    @Bind(R.id.recommend_tv)
    TextView recommend_tv;
    @Bind(R.id.invite_info_tv)
    TextView invite_info_tv;

    private View root;
    private RecommendCodePresenter recommendCodePresenter;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates and binds, so setup and the presenter request run once per
        // fragment instance even when the view is re-attached.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_recommend_code, container, false);
            mContext = getActivity();
            ButterKnife.bind(this, root);
            recommendCodePresenter = new RecommendCodePresenterIml(mContext);
            initToData();
        }
        // 缓存的root的View需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，
        // 要不然会发生这个root的View已经有parent的错误。
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }

    private void initToData(){
        recommendCodePresenter.getInviteCodeInfo(invite_info_tv);
        //邀请码
        UserDatabase userDatabase = new UserDatabase(mContext);
        UserInfo info = userDatabase.queryInfo();
        // If no user row is stored or its invite code is empty, recommend_tv keeps its layout
        // text, and that text is what gets copied.
        if(info != null && !StringUtils.isEmpty(info.getInviteCode())){
            recommend_tv.setText(info.getInviteCode());
        }
    }

    @OnClick(R.id.copy_btn)
    public void onCopyClick(){
        //把邀请码复制到剪切板
        copy(recommend_tv.getText().toString(), mContext);
        Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies content with surrounding whitespace trimmed, using the older text-only
     * ClipboardManager.setText. content must not be null, since trim is called on it.
     */
    public static void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

}

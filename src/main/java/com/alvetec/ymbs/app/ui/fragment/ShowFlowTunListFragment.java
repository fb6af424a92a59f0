/*
 * Shows one product list, chosen by a flag, in a pull-to-refresh RecyclerView whose empty layout
 * covers the loading, no-data and error states. The flag travels through the arguments into
 * onCreateView, then into the adapter and presenter. Loads go through presenter.getList. Results
 * arrive as EventString, EventErrorMessage and EventNum events, handled only when their flag and
 * source tag match, and they switch the empty layout, finish a refresh or load-more, or request
 * another page. onResume reloads the first page once when a matching AppContext success flag is
 * set.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.base.BaseFragment;
import com.alvetec.ymbs.app.entity.EventErrorMessage;
import com.alvetec.ymbs.app.entity.EventNum;
import com.alvetec.ymbs.app.entity.EventString;
import com.alvetec.ymbs.app.entity.ProductInfo;
import com.alvetec.ymbs.app.ui.adapter.ShowFlowTunListAdapter;
import com.alvetec.ymbs.app.ui.presenter.ShowFlowTunListPresenter;
import com.alvetec.ymbs.app.ui.presenter.ShowFlowTunListPresenterIml;
import com.alvetec.ymbs.app.ui.widget.BGAUmbusRefreshViewHolder;
import com.alvetec.ymbs.app.ui.widget.EmptyLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Acts as the adapter's item click listener and as the refresh layout's delegate; setRefreshLayout
 * wires up both.
 */
@SuppressLint("ValidFragment")
public class ShowFlowTunListFragment extends BaseFragment implements BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Cached, so the view, its bindings and the EventBus registration are created once per
     * fragment instance even when onCreateView runs again.
     */
    private View root;
    @Bind(R.id.rl_recyclerview_refresh)
    public BGARefreshLayout mRefreshLayout;
    @Bind(R.id.recyclerView)
    public RecyclerView recyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mErrorLayout;
    
    /**
     * Page position handed to presenter.getList; every path that reloads from the top sets it back
     * to 0 first.
     */
    int start = 0;
    private Context mContext;
    private ShowFlowTunListAdapter adapter;
    private ArrayList<ProductInfo> signDsListInfos;
    ShowFlowTunListPresenter presenter;
    private String flag;

    BGAUmbusRefreshViewHolder bgaUmbusRefreshViewHolder;
    
    /**
     * Used when the system recreates the fragment (rotation, process restore); the flag then
     * comes back from the arguments.
     */
    public ShowFlowTunListFragment(){
    }

    /**
     * Puts the flag under key "flag" in the arguments; onCreateView reads it back from there and
     * overwrites the field.
     */
    @SuppressLint("ValidFragment")
	public ShowFlowTunListFragment(String myflag){
    	this.flag=myflag;
    	Bundle args = new Bundle();
    	args.putString("flag", myflag);
    	setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The body runs only on the first call; initDatas builds the adapter and presenter from
        // the bindings, context and flag set just above, so this order matters.
        if (root == null) {
            flag = getArguments().getString("flag");
            root = inflater.inflate(R.layout.fragment_show_flow_tun_list, container, false);
            mContext = getActivity();
            ButterKnife.bind(this, root);
            EventBus.getDefault().register(this);

            initDatas();
        }
        // A cached root may still sit in an earlier container; detaching it lets the caller attach
        // it again, since a view that already has a parent cannot be added.
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }

    @Override
	public void onResume() {
		super.onResume();
		// Each flag reacts only to its own AppContext success flag, which is reset after the
		// reload so one set causes one reload.
		if(flag.equals("already_use")){			
			if(AppContext.useFlowTunFinishSuccess){
				setRefreshData();
				AppContext.useFlowTunFinishSuccess=false;
			}
		}
		if(flag.equals("can_use")){
			if(AppContext.useFlowTunOnceSuccess){
				setRefreshData();
				AppContext.useFlowTunOnceSuccess=false;
			}
		}
	}

    /**
     * Shows the loading state and asks the presenter for the first page; the presenter exists once
     * onCreateView has run, which is before any onResume.
     */
    private void setRefreshData() {
		//获取第一页数据
		start=0;
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        presenter.getList(start);
	}
    
    private void initDatas() {
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	start=0;
            	mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                presenter.getList(start);
            }
        });
        setRefreshLayout();
    }
    
    private void setRefreshLayout() {
    	bgaUmbusRefreshViewHolder=new BGAUmbusRefreshViewHolder(AppContext.getInstance(), true);
    	mRefreshLayout.setRefreshViewHolder(bgaUmbusRefreshViewHolder);
        mRefreshLayout.setDelegate(this);
        
        adapter=new ShowFlowTunListAdapter(recyclerView,flag);
        adapter.setOnRVItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        signDsListInfos=new ArrayList<ProductInfo>();

        // The presenter is created after the adapter is attached and receives the empty list, the
        // adapter, the context and the flag; initToData then starts the first load.
        presenter=new ShowFlowTunListPresenterIml(signDsListInfos, adapter, mContext,flag);
        initToData();
        
    }

    /**
     * 初始化数据
     */
    private void initToData() {
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        presenter.getList(start);
    }
    
    public void onEventMainThread(EventString msg) {

        // Only events from the SHOW_FLOW_TUN_LIST source carrying this instance's flag are
        // handled. The data then picks the state: noData shows the no-content message, complite
        // hides the layout, and refreshed and loaded end the pull refresh and the load-more.
        if (flag.equals(msg.getFromFlag()) && "SHOW_FLOW_TUN_LIST".equals(msg.getSignFrom())) {
            String data = msg.getData();
            //没有数据
            if (data.equals("noData")) {
            	mErrorLayout.setNoDataContent("暂无内容");
                mErrorLayout.setErrorType(EmptyLayout.NODATA_CONTENT);

            } else if (data.equals("complite")) {
                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            } else if(data.equals("refreshed")){
            	// The header first plays its success animation; its callback closes the header,
            	// and 500 ms later the normal refresh animation is put back for the next pull.
            	bgaUmbusRefreshViewHolder.setSuccessAmimation(new BGAUmbusRefreshViewHolder.RefreshSuccessAnimationCallBack() {
					
					@Override
					public void refreshAnimationEnd() {
				    	mRefreshLayout.endRefreshing();
				    	
				        new Handler().postDelayed(new Runnable() {
				            @Override
				            public void run() {
				            	bgaUmbusRefreshViewHolder.setRefreshAnimation();
				            }
				        },500);
					}
				});
            	
            }else if(data.equals("loaded")){
            	mRefreshLayout.endLoadingMore();
            }
        }
    }
 
    //或取网络失败消息
    public void onEventMainThread(EventErrorMessage errorMessage) {
  
        // Any of the three failure kinds (an error message, a failure or a timeout) leads to the
        // same error state; an event with none of them set changes nothing.
        if (flag.equals(errorMessage.getFromFlag()) && "SHOW_FLOW_TUN_LIST".equals(errorMessage.getSignFrom())) {
        	 if(errorMessage.getIsHaveErrorMes()){
         		failtrueGetData();
           	}else if(errorMessage.getFailtrue()){
           		failtrueGetData();
           	}else if(errorMessage.getTimeout()){
           		failtrueGetData();
           	}
        }
    }

    /**
     * 刷新加载
     *
     * @param currentPage
     */
    public void onEventMainThread(EventNum currentPage) {
        if (flag.equals(currentPage.getFlagNum()) && "SHOW_FLOW_TUN_LIST".equals(currentPage.getWhichNum())) {
            int curPage = currentPage.getNumber();
            presenter.getList(curPage);
        }
    }
    //流量包点击事件
    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        presenter.itemClick(position);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        start = 0;//初始化
        presenter.setRefreshData(true);
        presenter.getList(start);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
    	// The presenter decides whether more pages remain, and its answer is returned to the
    	// refresh layout.
    	return presenter.checkIsLoadMore();
    }

    /**
     * 请求网络失败
     */
    private void failtrueGetData() {
    	// A pull refresh or load-more under way is ended, and the error layout is made visible
    	// before it switches to the failure state.
    	mRefreshLayout.endRefreshing();
    	mRefreshLayout.endLoadingMore();
    	if (mErrorLayout.getVisibility() == View.GONE)
    		mErrorLayout.setVisibility(View.VISIBLE);
    	if (mErrorLayout != null)
    		mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

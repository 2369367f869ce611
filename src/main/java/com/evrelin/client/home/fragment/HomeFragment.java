/*
 * Builds the home screen: a pull-to-refresh list whose header holds an auto-scrolling ad pager,
 * dot indicators and category buttons, and asks HomeController for its data. Requests go out with
 * type 0 on first creation and type 1 on pull-down or on resume when AppData.isRefresh is set. The
 * reply arrives in updateScreen, which rebuilds the ads and hands the rest to HomeAdapter, while
 * errorDeal only ends the refresh animation. The tips array and total are shared between initAd
 * and the page listener, which maps the looping pager position to a dot. init must run before any
 * request, because getData and the lifecycle methods use the pager it finds.
 */
package com.evrelin.client.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.AcBean;
import com.evrelin.base.vo.AdBean;
import com.evrelin.base.vo.HomeData;
import com.evrelin.base.vo.RcBean;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.view.listview.PullToRefreshBase;
import com.evrelin.client.common.view.listview.PullToRefreshListView;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.home.adapter.AdPagerAdapter;
import com.evrelin.client.home.adapter.HomeAdapter;
import com.evrelin.client.home.controller.HomeController;
import com.evrelin.client.other.AcDetailsActivity;
import com.evrelin.client.other.AcListActivity;
import com.evrelin.client.other.CityActivity;
import com.evrelin.client.other.ClassifyActivity;
import com.evrelin.client.other.ContentDetailsActivity;
import com.evrelin.client.other.RcListActivity;
import com.evrelin.client.other.SearchActivity;
import com.evrelin.client.other.SpecialListActivity;
import com.evrelin.client.view.SwitchingView3D;
import com.evrelin.client.view.viewpager.AutoScrollViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends Fragment {
	private PullToRefreshListView listview;
	private View view;
	private ImageView search;
	/**
	 * One dot per ad, rebuilt by initAd, in the same order as the ads.
	 */
	private ImageView[] tips = null;
	private AutoScrollViewPager pager;
	private AdPagerAdapter adapter;
	private LinearLayout layout;
	private ItemClickListener listener;
	private HomeAdapter homeadapter;
	private TextView tv_city;
	/**
	 * Number of ads last shown; it is the divisor that folds the looping pager position back into
	 * a dot index.
	 */
	private int total = 0;
	private TextView type1,type2,type3,type4;
	private TextView acRefresh,rcRefresh;
	private RelativeLayout acRefresh_layout,rcRefresh_layout;
	private HomeController controller;
	/**
	 * Sent unchanged with every request; nothing in this class puts entries into it.
	 */
	private Map<String,String> map = new HashMap<String, String>();
	private SwitchingView3D switchingView1,switchingView2;
	/**
	 * Set by onResume before a forced reload, so the next updateScreen invalidates the list
	 * instead of only signalling a change.
	 */
	boolean isInit = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.activity_home, container, false);
		return view;
		}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listener=new ItemClickListener();
		init();
		controller = new HomeController( this );
		// Type 0 is the first load; later loads use type 1.
		getData(0);
	}
	
	private void getData( int type ){
		// Auto-scroll is halted while a request is in flight; initAd restarts it only when the new
		// data has more than one ad.
		pager.stopAutoScroll();
		controller.getData(map, type);
	}
	
	public void updateScreen( HomeData result ){
		listview.onRefreshComplete();
		initAd( result.getAdData() );
		initAc( result.getAcData() );
		initRc( result.getRcData() );
		homeadapter.setData(result);
		
        // After a resume-triggered reload the adapter is invalidated, which makes the list drop
        // its current views; ordinary loads only notify that the data changed.
        if(isInit){
            isInit = false;
            homeadapter.notifyDataSetInvalidated();
        }else{
            homeadapter.notifyDataSetChanged();
        }
	}
	
    private void init(){
        search=(ImageView) view.findViewById(R.id.searchBtn);
        listview = (PullToRefreshListView) view.findViewById(R.id.listview);
		search.setOnClickListener(listener);
		tv_city = (TextView) view.findViewById(R.id.tv_city);
		tv_city.setOnClickListener(listener);
		homeadapter = new HomeAdapter( getActivity() );
		listview.setAdapter(homeadapter);
		
		// Only pulling down from the top triggers a refresh, so onPullUpToRefresh has nothing to
		// do.
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		View header = LayoutInflater.from( getActivity() ).inflate(R.layout.activity_home_header, null, false);
		header.findViewById(R.id.home_huodong).setOnClickListener(listener);
		header.findViewById(R.id.home_zhuanti).setOnClickListener(listener);
		// The header is added as a plain header view, so its position yields no item data and the
		// item click handler below skips it through the null check.
		listview.getRefreshableView().addHeaderView( header );
		
		type1 = (TextView) header.findViewById( R.id.type1 );
		type2 = (TextView) header.findViewById( R.id.type2 );
		type3 = (TextView) header.findViewById( R.id.type3 );
		type4 = (TextView) header.findViewById( R.id.type4 );
		type1.setOnClickListener(listener);
		type2.setOnClickListener(listener);
		type3.setOnClickListener(listener);
		type4.setOnClickListener(listener);
		
		layout = (LinearLayout) header.findViewById(R.id.activity_home_pager_index);
		pager=(AutoScrollViewPager)header.findViewById(R.id.activity_home_pager);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				getData( 1 );
			}

			@Override
			public void onPullUpToRefresh( PullToRefreshBase refreshView) {
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition accounts for the header rows, so position is used as given; an
				// RcBean opens its special list, and an AcBean opens activity details when its
				// type is "1" and content details otherwise.
				Object obj = parent.getItemAtPosition(position);
				if(obj!=null){
					if( obj instanceof RcBean ){
						RcBean rc = (RcBean)obj;
						Bundle bundle = new Bundle();
						bundle.putString("id",rc.getId());
						((HomeActivity)getActivity()).intent(SpecialListActivity.class, bundle);
						
					}else if( obj instanceof AcBean){
						AcBean vo = (AcBean) obj;
						Bundle bundle = new Bundle();
						bundle.putString("id", vo.getId());
						if( vo.getType().equals("1") ){
							((HomeActivity)getActivity()).intent(AcDetailsActivity.class, bundle);
						}else{
							((HomeActivity)getActivity()).intent(ContentDetailsActivity.class, bundle);
						}
						
					}
				}
			}
		});
	}
    
	private void initAd(List<AdBean> adList) {
		// Does nothing while the fragment has no activity, because the dots need an activity
		// context.
		if( getActivity()!=null ){
			if( adList!=null && adList.size()>0 ){
				layout.removeAllViews();
				tips=null;
				tips=new ImageView[adList.size()];
				total = adList.size();
				for(int i=0;i<total;i++){
					ImageView tipImg=new ImageView(getActivity());
					tips[i]=tipImg;
					if(i==0){
						tips[i].setBackgroundResource( R.drawable.dot_select);
					}else{
						tips[i].setBackgroundResource( R.drawable.dot_normal);
					}
					// Each dot is 20 by 20 pixels with 10 pixels on both sides; the margins are
					// set on the same params object passed to addView, so they take effect.
					LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(20,20);
					tips[i].setLayoutParams(layoutParams);
					layoutParams.setMargins(10, 0, 10, 0);
					layout.addView(tips[i], layoutParams);
				}
				AdPagerListener listener = new AdPagerListener();
				// The adapter is created once with looping on; later calls only swap its data.
				if( adapter==null ){
					adapter = new AdPagerAdapter((HomeActivity) getActivity() , adList);
					adapter.setLoop(true);
					pager.setOnPageChangeListener(listener);
					pager.setAdapter(adapter);
					pager.startAutoScroll();
					pager.setInterval(4000);
					pager.setStopScrollWhenTouch(true);
					// Starting at size*100 puts the pager far from the first page so it can be
					// swiped both ways, and keeps position % total at 0 so the first dot matches;
					// with 3 ads it opens at page 300, and 300 % 3 = 0.
					pager.setCurrentItem(adList.size() * 100);
				}else{
					adapter.setData( adList );
					adapter.notifyDataSetChanged();
				}
				// A single ad is not scrolled automatically.
				if( adList.size()>1 ){
					pager.startAutoScroll();
				}else{
					pager.stopAutoScroll();
				}
			}else{
				// With no ads the dots are removed and the adapter is emptied, while tips and
				// total keep their previous values.
				layout.removeAllViews();
				if( adapter!=null ){
					adapter.setData( null );
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	private void initRc( List<RcBean> rcList ){
	}
	
	private void initAc(List<AcBean> acData) {
	}

	@SuppressWarnings("deprecation")
	private void setImageBackground(int selectItems){
		// Highlights only the dot at selectItems; an index outside 0 to tips.length-1 leaves every
		// dot normal.
		for(int i=0;i<tips.length;i++){
			if(i==selectItems){
				tips[i].setBackgroundResource( R.drawable.dot_select);
			}else{
				tips[i].setBackgroundResource( R.drawable.dot_normal);
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Auto-scroll stops while the fragment is not visible and starts again in onResume.
		pager.stopAutoScroll();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		tv_city.setText( AppData.currCity );
		pager.startAutoScroll();
		// The flag is cleared before reloading, so the reload runs once each time it is set;
		// isInit marks that reload for updateScreen.
		if( AppData.isRefresh ){
			AppData.isRefresh = false;
			isInit = true;
			getData(1);
		}
	}
	
	public void errorDeal(){
		listview.onRefreshComplete();
	}
	
	/**
	 * 广告轮播图监听器
	 */
	private class AdPagerListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		@Override
		public void onPageSelected(int arg0) {
			// With 3 ads, page 302 gives 302 % 3 = 2, the third dot.
			setImageBackground(arg0%total);
		}
	}
	
	private class ItemClickListener implements View.OnClickListener{
        @Override
		public void onClick(View v) {
        	
			switch (v.getId()) {
				case R.id.searchBtn:
					((HomeActivity)getActivity()).intent(SearchActivity.class);
					break;
				case R.id.tv_city:
					((HomeActivity)getActivity()).intent(CityActivity.class);
					break;
				case R.id.home_huodong:
					((HomeActivity)getActivity()).intent(AcListActivity.class,null);
					break;
				case R.id.home_zhuanti:
					((HomeActivity)getActivity()).intent(RcListActivity.class,null);
					break;
				case R.id.type1:
	        		Bundle bundle = new Bundle();
	        		// type1 to type4 open the classify screen with pos 0 to 3.
	        		bundle.putInt("pos", 0);
	        		((HomeActivity)getActivity()).intent(ClassifyActivity.class, bundle);
					break;
				case R.id.type2:
	        		Bundle bundle2 = new Bundle();
	        		bundle2.putInt("pos", 1);
	        		((HomeActivity)getActivity()).intent(ClassifyActivity.class, bundle2);
					break;
				case R.id.type3:
	        		Bundle bundle3 = new Bundle();
	        		bundle3.putInt("pos", 2);
	        		((HomeActivity)getActivity()).intent(ClassifyActivity.class, bundle3);
					break;
				case R.id.type4:
	        		Bundle bundle4 = new Bundle();
	        		bundle4.putInt("pos", 3);
	        		((HomeActivity)getActivity()).intent(ClassifyActivity.class, bundle4);
					break;
				case R.id.acNode:
					// Expects the clicked view's tag to hold an AcBean; type "1" opens activity
					// details, anything else opens content details.
					AcBean vo = (AcBean) v.getTag();
					Bundle bundle5 = new Bundle();
					bundle5.putString("id", vo.getId());
					if( vo.getType().equals("1")){
						((HomeActivity)getActivity()).intent(AcDetailsActivity.class, bundle5);
					}else{
						((HomeActivity)getActivity()).intent(ContentDetailsActivity.class, bundle5);
					}
	                break;
				case R.id.rcNode:
					// Expects the tag to hold an RcBean, whose id opens its special list.
					RcBean rc = (RcBean) v.getTag();
					Bundle bundle6 = new Bundle();
					bundle6.putString("id", rc.getId());
					((HomeActivity)getActivity()).intent(SpecialListActivity.class, bundle6);
	                break;
				default:
					break;
			}
		}
    }
}

/*
 * Shows the user's saved items on two pager pages, articles on page 0 and content on page 1, and
 * keeps them in step with a local table and the server. With no AppData.uid it reads every row
 * from AcTableDaoImpl and splits the rows by type locally. With a uid, upload() first posts any
 * local rows with act "add", and uploadSuccess or uploadError then fetch the full list through
 * getData. Server results come in through initData, refreshData and loadData. The last two pick
 * the page from the type field set by refresh or loadMore. Requests sign the path, a seconds
 * timestamp and the uid with MD5, and the list requests share the map field.
 */
package com.evrelin.client.other;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.CollectACVOs;
import com.evrelin.base.vo.CollectAcVO;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.db.ahibernate.AcTableDaoImpl;
import com.evrelin.client.other.adapter.CollectPagerAdapter;
import com.evrelin.client.other.controller.CollectController;
import com.evrelin.client.other.controller.DeleteController;
import com.evrelin.client.other.manager.Collect_Manager;
import com.evrelin.client.other.view.CollectAcView;
import com.evrelin.client.other.view.CollectContentView;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilMD5Encryption;
import com.evrelin.client.uitl.UtilSPutil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager pager;
	private RelativeLayout rl_ac;
	private CollectController controller;
	private RelativeLayout rl_content;
	private CollectAcView acView;
	private CollectContentView contentView;
	/**
	 * Page order matters: index 0 is acView and index 1 is contentView, which matches the pager
	 * positions, the tab indices in selectTab and the checks on getCurrentItem.
	 */
	private List<View> list = new ArrayList<View>();
	private CollectPagerAdapter pagerAdapter;
	private TextView textview1;
	private TextView textview2;
	private View view2;
	public TextView edit;
	private View view1;
	/**
	 * Reused across getData, refresh and loadMore, so keys set by one request stay in it until
	 * they are overwritten or removed.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * 1 means the article page and any other value means the content page; refreshData and
	 * loadData read it to choose the view.
	 */
	private int type = 0;
	private List<CollectAcVO> collectList;
	private AcTableDaoImpl daoImpl;

	private ImageView iv_back;

	/**
	 * Shared edit mode for both pages; changeEditstate sets it and onClick toggles it.
	 */
	public boolean isEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		// init must come first, because selectTab and the local path below use the views it
		// creates.
		init();
		controller = new CollectController(this);
		// The pager starts on page 0, so that tab is styled directly here rather than waiting for
		// a page change.
		selectTab(0);
		if (StrUtil.isEmpty(AppData.uid)) {
			List<CollectAcVO> ctList = new ArrayList<CollectAcVO>();
			List<CollectAcVO> acList = new ArrayList<CollectAcVO>();
			daoImpl = new AcTableDaoImpl(this);
			collectList = daoImpl.find();
			for (int i = 0; i < collectList.size(); i++) {
				// Locally, type "1" is an article and any other value is content.
				if (collectList.get(i).getType().equals("1")) {
					acList.add(collectList.get(i));
				} else {
					ctList.add(collectList.get(i));
				}
			}
			if (acList.size() > 0) {
				acView.initScreenDB(acList);
				// The edit button is shown only when local articles exist, whichever page is
				// visible.
				edit.setVisibility(View.VISIBLE);
			}
			if (ctList.size() > 0) {
				contentView.initScreenDB(ctList);
			}
		} else {
			upload();
		}
	}

	/**
	 * Sends the same "add" request as upload() but through ActionController. It deletes the local
	 * rows only in onSuccess; every other outcome does nothing, so the rows stay in the table.
	 */
	public static void uploadCollect(final BaseActivity ac) {
		final AcTableDaoImpl daoImpl = new AcTableDaoImpl(ac);
		List<CollectAcVO> collectList = daoImpl.find();
		if (collectList == null || collectList.size() <= 0) {
			return;
		}
		String id = "";
		String type = "";
		// Ids and types are joined in the same order, so the nth type belongs to the nth id. For
		// example, rows (5,"1") and (9,"0") give id "5,9" and type "1,0".
		for (int i = 0; i < collectList.size(); i++) {
			if (i == 0) {
				id = collectList.get(i).getId();
				type = collectList.get(i).getType();
			} else {
				id = id + "," + collectList.get(i).getId();
				type = type + "," + collectList.get(i).getType();
			}
		}
		Map<String, String> map = new HashMap<String, String>();
		// The uid here comes from shared preferences, not from AppData.uid.
		String ud = UtilSPutil.getInstance(ac).getString("uid");
		// Seconds since the epoch, cast to int; this same value is hashed into _s_ and sent as
		// _t_.
		String ts = (int) (System.currentTimeMillis() / 1000) + "";
		String sign = "/collectinfo.php" + ":" + ts + ":" + "kumi" + ud;
		map.put("uid", ud);
		map.put("_s_", UtilMD5Encryption.getMd5Value(sign));
		map.put("_t_", ts);
		map.put("id", id);
		map.put("type", type);
		map.put("act", "add");
		ActionController.postData(ac, Collect_Manager.class, map,
				new IResultListener() {

					@Override
					public void onUrlError() {

					}

					@Override
					public void onSuccess(Object object) {
						if (daoImpl != null) {
							// The table is read again when the response arrives, so every row
							// present at that moment is deleted by id.
							List<CollectAcVO> collectList = daoImpl.find();
							if (collectList == null || collectList.size() <= 0) {
								return;
							}
							for (int i = 0; i < collectList.size(); i++) {
								daoImpl.delete("id = ?", new String[] { collectList.get(i).getId() });
							}
						}
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onServerError(String result) {

					}

					@Override
					public void onNetError() {

					}

					@Override
					public void onFailure(String result) {

					}

					@Override
					public void onConnectionError() {

					}
				});
	}

	/**
	 * Posts the local rows if there are any; with an empty or null table it goes straight to the
	 * list fetch.
	 */
	private void upload() {
		daoImpl = new AcTableDaoImpl(this);
		collectList = daoImpl.find();
		if (collectList != null && collectList.size() > 0) {
			String id = "";
			String type = "";
			for (int i = 0; i < collectList.size(); i++) {
				if (i == 0) {
					id = collectList.get(i).getId();
					type = collectList.get(i).getType();
				} else {
					id = id + "," + collectList.get(i).getId();
					type = type + "," + collectList.get(i).getType();
				}
			}
			Map<String, String> map = new HashMap<String, String>();
			String ud = UtilSPutil.getInstance(this).getString("uid");
			String ts = (int) (System.currentTimeMillis() / 1000) + "";
			String sign = "/collectinfo.php" + ":" + ts + ":" + "kumi" + ud;
			map.put("uid", ud);
			map.put("_s_", UtilMD5Encryption.getMd5Value(sign));
			map.put("_t_", ts);
			map.put("id", id);
			map.put("type", type);
			map.put("act", "add");
			controller.uploadData(map);
		} else {
			getData();
		}
	}

	private void getData() {
		String ud = UtilSPutil.getInstance(this).getString("uid");
		String ts = (int) (System.currentTimeMillis() / 1000) + "";
		// Signs the list path, unlike the add and delete requests, which sign the collectinfo
		// path.
		String sign = "/collectlist.php" + ":" + ts + ":" + "kumi" + ud;
		map.put("uid", ud);
		map.put("_s_", UtilMD5Encryption.getMd5Value(sign));
		map.put("_t_", ts);
		// Removes paging keys left by an earlier refresh or loadMore, so this request asks for the
		// full list.
		map.remove("type");
		map.remove("page");
		// Passes 0 here, while refresh passes 1 and loadMore passes 2.
		controller.getData(map, 0);
	}

	public void uploadError() {
		getData();
	}

	/**
	 * Clears every local row once the upload is reported as done, then reloads from the server.
	 */
	public void uploadSuccess() {
		if (daoImpl != null) {
			collectList = daoImpl.find();
			if (collectList != null && collectList.size() > 0) {
				for (int i = 0; i < collectList.size(); i++) {
					daoImpl.delete("id = ?", new String[] { collectList.get(i).getId() });
				}
			}
		}
		getData();
	}

	private void init() {
		edit = (TextView) findViewById(R.id.right);
		view1 = findViewById(R.id.activity_collect_view1);
		view2 = findViewById(R.id.activity_collect_view2);
		textview1 = (TextView) findViewById(R.id.activity_collect_textView1);
		textview2 = (TextView) findViewById(R.id.activity_collect_textView2);
		pager = (ViewPager) findViewById(R.id.pager);
		acView = new CollectAcView(this);
		contentView = new CollectContentView(this);
		list.add(acView);
		list.add(contentView);
		pagerAdapter = new CollectPagerAdapter(list);
		PagerListener listener = new PagerListener();
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(listener);
		iv_back = (ImageView) findViewById(R.id.back);
		iv_back.setOnClickListener(this);
		rl_ac = (RelativeLayout) findViewById(R.id.rl_ac);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		rl_ac.setOnClickListener(this);
		rl_content.setOnClickListener(this);
		edit.setOnClickListener(this);
	}

	/**
	 * Any type other than 1 is sent as "0", and the page resets to "1".
	 */
	public void refresh(int type) {
		this.type = type;
		if (type == 1) {
			map.put("type", "1");
		} else {
			map.put("type", "0");
		}
		map.put("page", "1");
		controller.getData(map, 1);
	}

	/**
	 * Like refresh but with the given page number. For example, loadMore(1, 3) sends type "1" and
	 * page "3".
	 */
	public void loadMore(int type, int page) {
		this.type = type;
		if (type == 1) {
			map.put("type", "1");
		} else {
			map.put("type", "0");
		}
		map.put("page", page + "");
		controller.getData(map, 2);
	}

	/**
	 * Highlights the chosen tab, greys the other, and tells that page's view to check its edit
	 * state; other indices do nothing.
	 */
	private void selectTab(int type) {
		switch (type) {
		case 0:
			view1.setBackgroundResource(R.color.pager_view_color);
			textview1.setTextColor(getResources().getColor(R.color.pager_view_color));
			view2.setBackgroundResource(R.color.white);
			textview2.setTextColor(getResources().getColor(R.color.pager_text_color));
			acView.onCheckEdit();
			break;

		case 1:
			view2.setBackgroundResource(R.color.pager_view_color);
			textview2.setTextColor(getResources().getColor(R.color.pager_view_color));
			view1.setBackgroundResource(R.color.white);
			textview1.setTextColor(getResources().getColor(R.color.pager_text_color));
			contentView.onCheckEdit();
			break;
		default:
			break;
		}
	}

	/**
	 * Server data is split the opposite way from local rows: type "0" is content and any other
	 * value is an article. Edit visibility follows the list of the page now shown. Both pages are
	 * then redrawn with their totals, and edit mode is left.
	 */
	public void initData(CollectACVOs vos) {
		List<CollectAcVO> list = vos.getAcData();
		int acTotal = vos.getTotalArticle();
		int ctTotal = vos.getTotalContent();
		List<CollectAcVO> ctList = new ArrayList<CollectAcVO>();
		List<CollectAcVO> acList = new ArrayList<CollectAcVO>();
		for (int i = 0; i < vos.getAcData().size(); i++) {
			if (list.get(i).getType().equals("0")) {
				ctList.add(list.get(i));
			} else {
				acList.add(list.get(i));
			}
		}
		if (pager.getCurrentItem() == 0) {
			if (acList.size() > 0) {
				edit.setVisibility(View.VISIBLE);
			} else {
				edit.setVisibility(View.GONE);
			}
		} else {
			if (ctList.size() > 0) {
				edit.setVisibility(View.VISIBLE);
			} else {
				edit.setVisibility(View.GONE);
			}
		}
		contentView.initScreen(ctList, ctTotal);
		acView.initScreen(acList, acTotal);
		changeEditstate(false);
	}

	/**
	 * The whole response goes to a single page, chosen by the type of the last refresh or
	 * loadMore, with that page's total.
	 */
	public void refreshData(CollectACVOs vos) {
		if (type == 1) {
			acView.refreshScreen(vos.getAcData(), vos.getTotalArticle());
		} else {
			contentView.refreshScreen(vos.getAcData(), vos.getTotalContent());
		}
	}

	public void loadData(CollectACVOs vos) {
		// An empty or null page of results leaves both views unchanged.
		if (vos.getAcData() == null || vos.getAcData().size() <= 0) {
			return;
		}
		if (type == 1) {
			acView.loadScreen(vos.getAcData(), vos.getTotalArticle());
		} else {
			contentView.loadScreen(vos.getAcData(), vos.getTotalContent());
		}
	}

	private class PagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float temp, int status) {

		}

		@Override
		public void onPageSelected(int position) {
			selectTab(position);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Requiring repeat count 0 means a held back key finishes the activity once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finishAnim(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Same local split as in onCreate, but the edit button is not changed here. With a uid,
		// this path fetches directly without uploading.
		if (StrUtil.isEmpty(AppData.uid)) {
			List<CollectAcVO> ctList = new ArrayList<CollectAcVO>();
			List<CollectAcVO> acList = new ArrayList<CollectAcVO>();
			daoImpl = new AcTableDaoImpl(this);
			collectList = daoImpl.find();
			for (int i = 0; i < collectList.size(); i++) {
				if (collectList.get(i).getType().equals("1")) {
					acList.add(collectList.get(i));
				} else {
					ctList.add(collectList.get(i));
				}
			}
			if (acList.size() > 0) {
				acView.initScreenDB(acList);
			}
			if (ctList.size() > 0) {
				contentView.initScreenDB(ctList);
			}
		} else {
			getData();
		}
	}

	/**
	 * With a uid it sends a "del" request carrying the comma-joined ids and types. Without one it
	 * splits ids on commas and deletes each local row, and types is not used.
	 */
	public void delete(final String ids, String types) {
		if (!StrUtil.isEmpty(AppData.uid)) {
			Map<String, String> map = new HashMap<String, String>();
			final String ts = (int) (System.currentTimeMillis() / 1000) + "";
			String sign = "/collectinfo.php" + ":" + ts + ":" + "kumi" + AppData.uid;
			map.put("_t_", ts);
			map.put("_s_", UtilMD5Encryption.getMd5Value(sign));
			map.put("uid", AppData.uid);
			map.put("id", ids);
			map.put("type", types);
			map.put("act", "del");
			DeleteController controller = new DeleteController(this, null);
			controller.getData(map);
		} else {
			String[] ss = ids.split(",");
			if (daoImpl == null) {
				daoImpl = new AcTableDaoImpl(this);
			}
			for (int i = 0; i < ss.length; i++) {
				daoImpl.delete("id = ?", new String[] { ss[i] });
			}
		}
	}

	/**
	 * Applied to both pages at once, so switching tabs keeps the same mode.
	 */
	public void changeEditstate(boolean isedit) {
		isEdit = isedit;
		if (isEdit) {
			edit.setText("取消");
		} else {
			edit.setText("编辑");
		}
		acView.onchangeEditState(isEdit);
		contentView.onchangeEditState(isEdit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finishAnim(this);
			break;
		case R.id.right:
			changeEditstate(!isEdit);
			break;
		case R.id.rl_ac:
			pager.setCurrentItem(0);
			break;
		case R.id.rl_content:
			pager.setCurrentItem(1);
			break;
		// The select click goes to whichever page is currently shown.
		case R.id.select:
			if (pager.getCurrentItem() == 0) {
				acView.onClick(v);
			} else {
				contentView.onClick(v);
			}
			break;
		default:
			break;
		}
	}
}

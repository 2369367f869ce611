/*
 * Shows the message centre as a paged pull-to-refresh list, with an edit mode for selecting and
 * deleting messages and actions that mark one or all messages read. Each request carries the uid
 * from preferences, a timestamp in seconds and an MD5 signature built from the endpoint path, that
 * timestamp and the uid. List loads share the map, page and isclear fields. initScreen takes a
 * loaded page and decides whether to replace or extend the adapter's rows. errorDeal steps page
 * back after a failed load. Read and delete requests go through the controller with listeners,
 * while the UI is updated locally at once.
 */
package com.evrelin.client.other;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.MessageVO;
import com.evrelin.base.vo.MessageVOs;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.view.listview.PullToRefreshBase;
import com.evrelin.client.common.view.listview.PullToRefreshListView;
import com.evrelin.client.other.adapter.MessageAdapter;
import com.evrelin.client.other.controller.MessageController;
import com.evrelin.client.uitl.UtilMD5Encryption;
import com.evrelin.client.uitl.UtilSPutil;
import com.evrelin.client.view.LProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 消息中心
 *
 */
public class MessageActivity extends BaseActivity {

	private PullToRefreshListView listView;
	private LProgressBar progressBar;
	private ImageView back_img;
	private Context context;
	private MessageController controller;
	/**
	 * Request parameters for list loads, shared by onCreate and both pull handlers; onCreate and
	 * pull-down clear it first, while pull-up overwrites entries in place.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * One-based page to request; pull-up increments it before asking, pull-down resets it to 1,
	 * and errorDeal steps it back after a failed later page.
	 */
	private int page = 1;
	private MessageAdapter adapter;
	private LinearLayout ll_progressbar;
	private TextView edit;
	private View bottom_layout;
	/**
	 * True while the list is in selection mode; the edit button flips it, and the bottom delete
	 * bar is shown only while it is true.
	 */
	boolean isEdit = false;
	/**
	 * Mirrors whether the adapter reports every row selected; onchange and changeAllSelectState
	 * keep it in step.
	 */
	boolean isSelectAll = false;
	private ImageView all_select;
	private TextView btm_right_btn;
	/**
	 * Mark-all-read control, hidden whenever the adapter reports every message read.
	 */
	private View read;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		context = this;
		init();
		controller = new MessageController(this);
		map.clear();
		// The timestamp is whole seconds (1234567 ms gives "1234"), joined with the path and uid,
		// then MD5-hashed; every request below repeats this recipe.
		String uid = UtilSPutil.getInstance(this).getString("uid");
		String _t_ = System.currentTimeMillis() / 1000 + "";
		String md5pass = "/message.php" + ":" + _t_ + ":" + "kumi" + uid;
		String _s_ = UtilMD5Encryption.getMd5Value(md5pass);
		map.put("_s_", _s_);
		map.put("_t_", _t_);
		map.put("uid", UtilSPutil.getInstance(this).getString("uid"));
		map.put("page", page + "");
		map.put("act", "list");
		// First-page load; the first argument is 0 here and 1 in the pull handlers.
		controller.getData(0, map);
	}

	/**
	 * 全部已读
	 */
	private void doAllRead() {
		// A separate local map leaves the shared list-load parameters untouched.
		HashMap<String, String> map = new HashMap<String, String>();
		String uid = UtilSPutil.getInstance(this).getString("uid");
		String _t_ = System.currentTimeMillis() / 1000 + "";
		String md5pass = "/message.php" + ":" + _t_ + ":" + "kumi" + uid;
		String _s_ = UtilMD5Encryption.getMd5Value(md5pass);
		map.put("_s_", _s_);
		map.put("_t_", _t_);
		map.put("uid", UtilSPutil.getInstance(this).getString("uid"));
		map.put("act", "checkall");
		controller.getDatadoallRead(map, new IResultListener() {

			@Override
			public void onUrlError() {

			}

			@Override
			public void onSuccess(Object result) {
				// Only a successful reply hides the mark-all button; other outcomes leave it as it
				// is.
				read.setVisibility(View.GONE);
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
	 * 已读
	 *
	 * @param id
	 */
	private void doRead(String id) {
		HashMap<String, String> map = new HashMap<String, String>();
		String uid = UtilSPutil.getInstance(this).getString("uid");
		String _t_ = System.currentTimeMillis() / 1000 + "";
		String md5pass = "/message.php" + ":" + _t_ + ":" + "kumi" + uid;
		String _s_ = UtilMD5Encryption.getMd5Value(md5pass);
		map.put("_s_", _s_);
		map.put("_t_", _t_);
		map.put("uid", UtilSPutil.getInstance(this).getString("uid"));
		map.put("act", "check");
		map.put("id", id);
		controller.getDatadoallRead(map, new IResultListener() {

			@Override
			public void onUrlError() {

			}

			@Override
			public void onSuccess(Object result) {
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
	 * 删除
	 *
	 * @param ids
	 */
	private void doDelRead(String ids) {
		HashMap<String, String> map = new HashMap<String, String>();
		String uid = UtilSPutil.getInstance(this).getString("uid");
		String _t_ = System.currentTimeMillis() / 1000 + "";
		String md5pass = "/message.php" + ":" + _t_ + ":" + "kumi" + uid;
		String _s_ = UtilMD5Encryption.getMd5Value(md5pass);
		map.put("_s_", _s_);
		map.put("_t_", _t_);
		map.put("uid", UtilSPutil.getInstance(this).getString("uid"));
		map.put("act", "del");
		// ids is the string from adapter.getSelectIds, passed through unchanged.
		map.put("id", ids);
		controller.getDataDel(map, new IResultListener() {
			@Override
			public void onUrlError() {

			}

			@Override
			public void onSuccess(Object result) {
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

	private void init() {
		listView = (PullToRefreshListView) findViewById(R.id.listView1);
		edit = (TextView) findViewById(R.id.edit);
		all_select = (ImageView) findViewById(R.id.all_select);
		bottom_layout = findViewById(R.id.bottom_layout);
		read = findViewById(R.id.read);
		btm_right_btn = (TextView) findViewById(R.id.btm_right_btn);
		all_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the state from the adapter rather than the field, so the toggle matches
				// what the rows show: all selected flips to none, anything else flips to all.
				isSelectAll = adapter.isAllSelect();
				if (isSelectAll) {
					changeAllSelectState(false);
				} else {
					changeAllSelectState(true);
				}
			}
		});
		btm_right_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String ids = adapter.getSelectIds();
				// Acts only when something is selected; rows leave the adapter right away without
				// waiting for the delete reply, and performClick on edit flips isEdit back off.
				if (!TextUtils.isEmpty(ids)) {
					doDelRead(ids);
					adapter.delSelect();
					edit.performClick();
				}
			}
		});
		read.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignores taps before the first page has loaded; rows are marked read at once,
				// while the button hides on request success or in initScreen.
				if (adapter != null) {
					doAllRead();
					adapter.doAllRead();
				}
			}
		});
		edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// nothing to edit before the list has loaded
				if (adapter == null) {
					return;
				}
				if (isEdit) {
					edit.setText("编辑");
					bottom_layout.setVisibility(View.GONE);
				} else {
					edit.setText("取消");
					bottom_layout.setVisibility(View.VISIBLE);
				}
				// The label is set before the flip, so it shows the action that leaves the mode
				// being entered.
				isEdit = !isEdit;
				adapter.changeIsEdit(isEdit);
				adapter.notifyDataSetChanged();
				// Enabled and labelled with a count, e.g. 删除(3) for 3 selected rows; greyed and
				// disabled when none are selected or when leaving edit mode.
				if (isEdit) {
					ArrayList<MessageVO> ids = adapter.getSelectIdArray();
					if (ids != null && ids.size() > 0) {
						btm_right_btn.setText("删除(" + ids.size() + ")");
						btm_right_btn.setEnabled(true);
						btm_right_btn.setAlpha(1.0f);
					} else {
						btm_right_btn.setText("删除");
						btm_right_btn.setEnabled(false);
						btm_right_btn.setAlpha(0.5f);
					}
				} else {
					btm_right_btn.setText("删除");
					btm_right_btn.setAlpha(0.5f);
					btm_right_btn.setEnabled(false);
				}
			}
		});

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Restarts at page 1 and sets isclear so initScreen replaces the rows instead of
				// extending them.
				page = 1;
				map.clear();
				isclear = true;
				String uid = UtilSPutil.getInstance(context).getString("uid");
				String _t_ = System.currentTimeMillis() / 1000 + "";
				String md5pass = "/message.php" + ":" + _t_ + ":" + "kumi" + uid;
				String _s_ = UtilMD5Encryption.getMd5Value(md5pass);
				map.put("_s_", _s_);
				map.put("_t_", _t_);
				map.put("uid", UtilSPutil.getInstance(context).getString("uid"));
				map.put("page", page + "");
				map.put("act", "list");
				controller.getData(1, map);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Requests the next page, reusing the shared map; only the signature, time and
				// page entries change.
				page++;
				String uid = UtilSPutil.getInstance(context).getString("uid");
				String _t_ = System.currentTimeMillis() / 1000 + "";
				String md5pass = "/message.php" + ":" + _t_ + ":" + "kumi" + uid;
				String _s_ = UtilMD5Encryption.getMd5Value(md5pass);
				map.put("_s_", _s_);
				map.put("_t_", _t_);
				map.put("uid", UtilSPutil.getInstance(context).getString("uid"));
				map.put("page", page + "");
				map.put("act", "list");
				controller.getData(1, map);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In edit mode a tap toggles the row's selection and refreshes the select-all icon
				// and delete button.
				if (isEdit) {
					MessageVO vo = (MessageVO) parent.getItemAtPosition(position);
					vo.setSelect(!vo.isSelect());
					onchange();
					adapter.notifyDataSetChanged();
				} else {
					MessageVO vo = (MessageVO) parent.getItemAtPosition(position);
					// Mark "0" is treated as unread: the row is set to "1" locally, the server is
					// told, and the mark-all button hides once nothing unread remains.
					if (TextUtils.equals(vo.getMark(), "0")) {
						vo.setMark("1");
						doRead(vo.getId());
						if (adapter.isAllRead()) {
							read.setVisibility(View.GONE);
						}
						adapter.notifyDataSetChanged();
					}

					// Items with itemDic open a detail screen by its id: type "1" goes to
					// AcDetailsActivity and any other type to ContentDetailsActivity; otherwise
					// the whole MessageVO is passed.
					if (vo.itemDic != null) {
						if ("1".equals(vo.itemDic.getType())) {
							Bundle bundle = new Bundle();
							bundle.putString("id", vo.itemDic.getId());
							intent(AcDetailsActivity.class, bundle);
						} else {
							Bundle bundle = new Bundle();
							bundle.putString("id", vo.itemDic.getId());
							intent(ContentDetailsActivity.class, bundle);
						}
					} else {
						Bundle bundle = new Bundle();
						bundle.putSerializable("vo", vo);
						intent(MessageDetailsActivity.class, bundle);
					}
				}

			}
		});
		progressBar = (LProgressBar) findViewById(R.id.loadingBar);
		back_img = (ImageView) findViewById(R.id.back);
		back_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finishAnim(MessageActivity.this);
			}
		});
		ll_progressbar = (LinearLayout) findViewById(R.id.ll_progressbar);
	}

	/**
	 * 改变操作事件
	 */
	public void onchange() {
		// Called after a single row's selection changes: recomputes the select-all icon from the
		// adapter and the delete button from the selected count.
		if (adapter.isAllSelect()) {
			isSelectAll = true;
			all_select.setImageResource(R.drawable.select);
		} else {
			isSelectAll = false;
			all_select.setImageResource(R.drawable.noselect);
		}
		if (isEdit) {
			ArrayList<MessageVO> ids = adapter.getSelectIdArray();
			if (ids != null && ids.size() > 0) {
				btm_right_btn.setText("删除(" + ids.size() + ")");
				btm_right_btn.setEnabled(true);
				btm_right_btn.setAlpha(1.0f);
			} else {
				btm_right_btn.setText("删除");
				btm_right_btn.setEnabled(false);
				btm_right_btn.setAlpha(0.5f);
			}
		} else {
			btm_right_btn.setText("删除");
			btm_right_btn.setAlpha(0.5f);
			btm_right_btn.setEnabled(false);
		}
	}

	/**
	 * 编辑选择状态
	 *
	 * @param b 是否全选
	 */
	public void changeAllSelectState(boolean b) {
		// Applies select-all or select-none to the adapter first, so the count read below already
		// reflects the change.
		isSelectAll = b;
		if (b) {
			adapter.setAllSelect();
			all_select.setImageResource(R.drawable.select);
		} else {
			adapter.setAllNoSelect();
			all_select.setImageResource(R.drawable.noselect);
		}
		if (isEdit) {
			ArrayList<MessageVO> ids = adapter.getSelectIdArray();
			if (ids != null && ids.size() > 0) {
				btm_right_btn.setText("删除(" + ids.size() + ")");
				btm_right_btn.setEnabled(true);
				btm_right_btn.setAlpha(1.0f);
			} else {
				btm_right_btn.setText("删除");
				btm_right_btn.setEnabled(false);
				btm_right_btn.setAlpha(0.5f);
			}
		} else {
			btm_right_btn.setText("删除");
			btm_right_btn.setAlpha(0.5f);
			btm_right_btn.setEnabled(false);
		}
	}

	/**
	 * Set by pull-down and cleared by initScreen once it has replaced the rows, so the refresh
	 * result replaces the list.
	 */
	boolean isclear = false;

	/**
	 * 初始化界面
	 *
	 * @param vOs
	 */
	public void initScreen(MessageVOs vOs) {

		// Both indicators stop before the data is checked, so they stop even when the page is
		// empty.
		progressBar.setVisibility(View.GONE);
		listView.onRefreshComplete();
		// Missing or empty data shows ll_progressbar and keeps whatever rows are on screen.
		if (vOs.getAdData() != null && vOs.getAdData().size() > 0) {
			ll_progressbar.setVisibility(View.GONE);
			if (adapter == null) {
				adapter = new MessageAdapter(MessageActivity.this, vOs.getAdData());
				listView.setAdapter(adapter);
			} else {
				// Page 1 or a pending pull-down replaces the rows; any later page goes to
				// changelist.
				if (isclear || page == 1) {
					isclear = false;
					adapter.setList(vOs.getAdData());
					adapter.notifyDataSetChanged();
				} else {
					adapter.changelist(vOs.getAdData());
					adapter.notifyDataSetChanged();
				}
			}
			// Pull-up stays available only while fewer rows are loaded than the server total: 20
			// of 45 gives BOTH, while 45 of 45 allows only pull from start.
			if (adapter.getCount() < vOs.getTotal()) {
				listView.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			if (adapter.isAllRead()) {
				read.setVisibility(View.GONE);
			} else {
				read.setVisibility(View.VISIBLE);
			}
		} else {
			ll_progressbar.setVisibility(View.VISIBLE);
		}
	}

	public void errorDeal() {
		// 上拉加载失败，下次再请求同一页
		if (page > 1) {
			page--;
		}
		// Stops the indicators without touching the adapter, so rows already shown stay.
		progressBar.setVisibility(View.GONE);
		listView.onRefreshComplete();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back event finishes with the custom animation and is consumed; key
		// repeats and other keys fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finishAnim(MessageActivity.this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}

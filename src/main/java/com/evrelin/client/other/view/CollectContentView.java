/*
 * Shows CollectActivity's other collected list, the one addressed with 0 in refresh and loadMore.
 * It has the same pull-to-refresh paging and edit-mode deletion as CollectAcView. Its adapters are
 * built with false, and only initScreenDB also calls setPaint(false). Data arrives from the
 * activity through the init, refresh and load methods. Select-all and delete controls in the
 * bottom bar follow the adapter's selection, and deletion confirms in a dialog before telling the
 * activity.
 */
package com.evrelin.client.other.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.CollectAcVO;
import com.evrelin.client.common.view.listview.PullToRefreshBase;
import com.evrelin.client.common.view.listview.PullToRefreshListView;
import com.evrelin.client.other.CollectActivity;
import com.evrelin.client.other.adapter.CollectAcAdapter;
import com.evrelin.client.view.LProgressBar;

import java.util.ArrayList;
import java.util.List;

public class CollectContentView extends LinearLayout implements View.OnClickListener{
	/**
	 * Last page requested. Pull-down resets it to 1 and pull-up increments it before calling the
	 * activity.
	 */
	private int page = 1;
	private CollectActivity activity;
	private View view;
	private PullToRefreshListView listView;
	private LProgressBar progressBar;
	private TextView tv_1;
	private CollectAcAdapter adapter;
	View bottom_layout;
	TextView btm_right_btn;
	ImageView all_select;
	/**
	 * Tracks the select-all icon. The all_select click flips from this value.
	 */
	boolean isAllSelect = false;
	/**
	 * Written only by onchangeEditState. While it is false the delete button is kept disabled.
	 */
	boolean isEdit;
	/**
	 * Only constructor: it needs the activity for callbacks and the edit control, then inflates
	 * and runs init.
	 */
	public CollectContentView(CollectActivity activity) {
		super(activity);
		this.activity = activity;
		view = LayoutInflater.from(activity).inflate(R.layout.collect_content_view, this);
		init();
	}

	private void init() {
		listView = (PullToRefreshListView) view.findViewById(R.id.listview);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				// Argument 0 identifies this list to the activity, where CollectAcView passes 1.
				activity.refresh(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: with page 1 loaded, a pull-up asks for page 2.
				page += 1;
                activity.loadMore(0, page);
			}

		});
		// Disabled until isPaging sets a mode once data exists.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		progressBar = (LProgressBar) view.findViewById(R.id.loadingBar);
		tv_1 = (TextView) view.findViewById(R.id.tv_1);
		listView.setVisibility(View.GONE);

		bottom_layout = findViewById(R.id.bottom_layout);
		btm_right_btn = (TextView) findViewById(R.id.btm_right_btn);
		btm_right_btn.setOnClickListener(this);
		// Dimmed from the start since no row is selected.
		btm_right_btn.setAlpha(0.5f);
		all_select = (ImageView) findViewById(R.id.all_select);
		all_select.setOnClickListener(this);
	}

	/**
	 * Always replaces the adapter and shows the list without checking for an empty list.
	 * setPaint(false) is applied only on this path, and isPaging is not called.
	 */
	public void initScreenDB(List<CollectAcVO> list) {
		progressBar.setVisibility(View.GONE);
		tv_1.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		this.adapter = new CollectAcAdapter(activity, list, false);
		adapter.setPaint(false);
		listView.setAdapter(adapter);
	}
	/**
	 * The edit control is visible only for an existing adapter with rows.
	 */
	public void onCheckEdit() {
		if (adapter != null) {
			if (adapter.getCount() > 0) {
				activity.edit.setVisibility(View.VISIBLE);
			} else {
				activity.edit.setVisibility(View.GONE);
			}
		} else {
			activity.edit.setVisibility(View.GONE);
		}
	}
	/**
	 * A non-empty list is shown through a new or reused adapter, then paging is set. A null or
	 * empty list switches to the progressBar and tv_1 empty state.
	 */
	public void initScreen(List<CollectAcVO> list, int total) {
		if (list != null && list.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tv_1.setVisibility(View.GONE);
			if (adapter == null) {
				adapter = new CollectAcAdapter(activity, list, false);
				listView.setAdapter(adapter);
			} else {
				adapter.setData(list);
				adapter.notifyDataSetChanged();
			}
			isPaging(total, adapter.getData().size());
		} else {
			listView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			tv_1.setVisibility(View.VISIBLE);
		}
	}

	public void refreshScreen(List<CollectAcVO> list, int total) {
		// Stops the pull animation before anything else. Data is replaced, not appended, and an
		// empty reply shows the empty state.
		listView.onRefreshComplete();
		if (list != null && list.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			if (adapter == null) {
				adapter = new CollectAcAdapter(activity, list, false);
				listView.setAdapter(adapter);
			} else {
				adapter.setData(list);
				adapter.notifyDataSetChanged();
			}
			isPaging(total, adapter.getData().size());
		} else {
			listView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			tv_1.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Adds the next page to the adapter. A null or empty page only ends the animation and keeps
	 * the current mode.
	 */
	public void loadScreen(List<CollectAcVO> list, int total) {
		listView.onRefreshComplete();

		if (list != null && list.size() > 0) {
			if (adapter == null) {
				adapter = new CollectAcAdapter(activity, list, false);
				listView.setAdapter(adapter);
			} else {
				adapter.addData(list);
				adapter.notifyDataSetChanged();
			}
			isPaging(total, adapter.getData().size());
		}
	}

	/**
	 * 判断是否分页
	 * 
	 * @param total 总数
	 * @param currentTotal 当前数
	 */
	private void isPaging(int total, int currentTotal) {
		// Example: total 12 with 10 rows held allows pull-up for more. With 12 of 12 only
		// pull-down stays on.
		if (total > currentTotal) {
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		}

		if (total <= currentTotal) {
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}
	public void deleteSelect() {
		// Needs a non-null adapter. The type is taken from row 0 before delSelect runs.
		String ids = adapter.getSelectIds();

		if (!TextUtils.isEmpty(ids)) {
			activity.delete(ids, adapter.getData().get(0).getType());
			adapter.delSelect();
			activity.edit.performClick();
			// Read after removal, so deleting every row switches to the empty state and hides the
			// edit control.
			if (adapter.getCount() > 0) {
				progressBar.setVisibility(View.GONE);
				tv_1.setVisibility(View.GONE);
				activity.edit.setVisibility(View.VISIBLE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				tv_1.setVisibility(View.VISIBLE);
				activity.edit.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 改变全选按钮的显示状态
	 */
	public void changeAllSelectState(boolean state) {
		// Applies select-all or none to the adapter and the icon, so the adapter must exist.
		isAllSelect = state;
		if (state) {
			adapter.setAllSelect();
			all_select.setImageResource(R.drawable.select);
		} else {
			adapter.setAllNoSelect();
			all_select.setImageResource(R.drawable.noselect);
		}
		// Example: 2 selected rows in edit mode give "删除(2)", enabled at full opacity. Otherwise
		// the button reads "删除" and is dimmed and disabled.
		if (isEdit) {
			ArrayList<CollectAcVO> arrayList = adapter.getSelectIdArray();
			if (arrayList != null && arrayList.size() > 0) {
				btm_right_btn.setText("删除(" + arrayList.size() + ")");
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
	 * 当点击某一个checkBox时,判断是否全选,需要改变全选按钮
	 */
	public void onChangeAllSelectState(boolean state) {
		// Takes its state from the adapter and only updates the icon and button, without touching
		// selections.
		isAllSelect = state;
		if (state) {
			all_select.setImageResource(R.drawable.select);
		} else {
			all_select.setImageResource(R.drawable.noselect);
		}
		if (isEdit) {
			ArrayList<CollectAcVO> arrayList = adapter.getSelectIdArray();
			if (arrayList != null && arrayList.size() > 0) {
				btm_right_btn.setText("删除(" + arrayList.size() + ")");
				btm_right_btn.setEnabled(true);
				btm_right_btn.setAlpha(1.0f);
			} else {
				btm_right_btn.setEnabled(false);
				btm_right_btn.setText("删除");
				btm_right_btn.setAlpha(0.5f);
			}
		} else {
			btm_right_btn.setAlpha(0.5f);
			btm_right_btn.setEnabled(false);
			btm_right_btn.setText("删除");
		}
	}
	/**
	 * 切换编辑状态时调用
	 */
	public void onchangeEditState(boolean isedit) {
		// Toggles the bottom bar and redraws the rows. Selection and the icon are left as they
		// are.
		this.isEdit = isedit;
		if (isEdit) {
			bottom_layout.setVisibility(View.VISIBLE);
		} else {
			bottom_layout.setVisibility(View.GONE);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_select:
			changeAllSelectState(!isAllSelect);
			break;
		case R.id.btm_right_btn:
			// The deletion runs only from the "是" button of this dialog.
			new AlertDialog.Builder(v.getContext()).setTitle("提示").setMessage("确认是否删除？").setPositiveButton("是", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					deleteSelect();
				}
			}).setNegativeButton("否", null).show();
			break;
		case R.id.select:
			// Syncs the controls using the adapter's own all-selected check.
			onChangeAllSelectState(adapter.isAllSelect());
			break;
		default:
			break;
		}
	}
}

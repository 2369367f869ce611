/*
 * Shows one topic, whose id comes from the intent extra id: its title, image and like count, plus
 * a paged list of its activities. The first load asks for page 1 with type 0. Pull-down asks for
 * page 1 with type 2, and pull-up asks for page+1 with type 1. initScreen and refreshScreen clear
 * the list and reset page to 1. loadScreen appends and advances page. All three pass through
 * showPage, which ends the pull animation and decides whether pull-up stays available.
 */
package com.evrelin.client.other;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.AcBean;
import com.evrelin.base.vo.SpecialListVO;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.view.listview.PullToRefreshBase;
import com.evrelin.client.common.view.listview.PullToRefreshListView;
import com.evrelin.client.home.adapter.AcListAdapter;
import com.evrelin.client.home.controller.SpecialListController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专题：专题的标题、图片、喜欢数，以及它的活动列表（下拉刷新，上拉加载下一页）
 */
public class SpecialListActivity extends BaseActivity {

	/**
	 * Created only after the list and listeners are set up, then used for the first load and for
	 * likes.
	 */
	private SpecialListController controller;
	private PullToRefreshListView listView;
	private AcListAdapter adapter;
	/**
	 * The adapter gets this list itself, so clearing or appending it and then calling
	 * notifyDataSetChanged updates the rows.
	 */
	private List<AcBean> data = new ArrayList<AcBean>();
	/**
	 * One map is reused for every list request, and each call overwrites its id and page.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	private TextView title, likes, like, error;
	private ImageView image;
	private String id;
	/**
	 * The last page shown, so pull-up asks for page + 1.
	 */
	private int page = 1;
	/**
	 * A local copy of the like count, so a like can be shown without reloading the topic.
	 */
	private int likeCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_list);
		id = getIntent().getStringExtra("id");
		title = (TextView) findViewById(R.id.special_title);
		image = (ImageView) findViewById(R.id.special_image);
		likes = (TextView) findViewById(R.id.special_likes);
		like = (TextView) findViewById(R.id.special_like);
		error = (TextView) findViewById(R.id.special_error);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAnim(SpecialListActivity.this);
			}
		});
		like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// one like per visit: the button stays off unless the like fails
				like.setEnabled(false);
				Map<String, String> likeMap = new HashMap<String, String>();
				likeMap.put("id", id);
				controller.like(likeMap);
			}
		});
		listView = (PullToRefreshListView) findViewById(R.id.special_list);
		adapter = new AcListAdapter(this, data);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Asks for page 1 again, so the result replaces the list rather than adding to it.
				getData(1, 2);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// page grows only in loadScreen. A failed pull-up therefore asks for the same page
				// again.
				getData(page + 1, 1);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				AcBean vo = (AcBean) parent.getItemAtPosition(position);
				Bundle bundle = new Bundle();
				bundle.putString("id", vo.getId());
				// Type "1" opens AcDetailsActivity. Any other value, or null, opens
				// ContentDetailsActivity.
				intent("1".equals(vo.getType()) ? AcDetailsActivity.class : ContentDetailsActivity.class, bundle);
			}
		});
		controller = new SpecialListController(this);
		getData(1, 0);
	}

	private void getData(int page, int type) {
		map.put("id", id);
		map.put("page", page + "");
		controller.getData(map, type);
	}

	public void initScreen(SpecialListVO vo) {
		error.setVisibility(View.GONE);
		title.setText(vo.getTitle());
		// likes must be a decimal integer string; otherwise parseInt throws NumberFormatException.
		likeCount = Integer.parseInt(vo.getLikes());
		likes.setText(vo.getLikes());
		imageLoader.displayImage(vo.getImage(), image);
		// Reset before showPage appends page 1, so the next pull-up asks for page 2.
		page = 1;
		data.clear();
		showPage(vo);
	}

	public void loadScreen(SpecialListVO vo) {
		page++;
		showPage(vo);
	}

	public void refreshScreen(SpecialListVO vo) {
		initScreen(vo);
	}

	private void showPage(SpecialListVO vo) {
		listView.onRefreshComplete();
		if (vo.getAcData() != null) {
			data.addAll(vo.getAcData());
		}
		adapter.notifyDataSetChanged();
		// With a total of 25 and 20 rows shown, the mode is BOTH and pull-up stays on. Once 25
		// rows are shown, only pull-down remains.
		listView.setMode(data.size() < vo.getTotal() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
	}

	public void errorDeal() {
		// Ends the pull animation only. Rows already shown stay in place.
		listView.onRefreshComplete();
	}

	/** With nothing shown yet, the screen says that the topic could not be loaded. */
	public void onServerError() {
		if (data.isEmpty()) {
			error.setVisibility(View.VISIBLE);
		}
	}

	public void likeSuccess() {
		// Adds one to the count parsed in initScreen, not to a value fetched again.
		likeCount++;
		likes.setText(likeCount + "");
	}

	public void likeError() {
		like.setEnabled(true);
	}
}

/*
 * Tests the favourites screen: two ViewPager tabs, 活动 and 内容, each a pull-to-refresh list. With a
 * saved uid, lists come from collectlist.php and deletions go to collectinfo.php with act=del.
 * Without one, they come from the local collect_ac table and deletions stay local. A logged-in
 * user's leftover table rows are first uploaded with act=add.
 */
package com.evrelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.client.common.view.listview.PullToRefreshListView;
import com.evrelin.client.db.ahibernate.AcTableDaoImpl;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.CollectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

public class CollectActivityTest extends AppTest {

	/**
	 * The controller is kept so a test can pause and resume the screen.
	 */
	private ActivityController<CollectActivity> screen;

	/** From the home screen: the 我的 tab, then 收藏. */
	private CollectActivity open() {
		HomeActivity home = home();
		home.findViewById(R.id.activity_main_me).performClick();
		// Idles the main looper so the tab click is handled before 收藏 is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.activity_user_collect_layout).performClick();
		screen = Robolectric.buildActivity(CollectActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		// settle lets the screen's first loads finish and delivers their results before any
		// assertion.
		settle();
		return screen.get();
	}

	/** The pull list of a tab: 0 活动, 1 内容. */
	private static PullToRefreshListView pull(CollectActivity activity, int tab) {
		return (PullToRefreshListView) ((ViewPager) activity.findViewById(R.id.pager)).getChildAt(tab)
				.findViewById(R.id.listview);
	}

	private static ListView list(CollectActivity activity, int tab) {
		return pull(activity, tab).getRefreshableView();
	}

	private static String text(ListView list, int row, int id) {
		// Idles first so rows for newly posted data are laid out before a child is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	private static void table(String id, String type, String title) {
		// With this default end time a row shows under 正在进行, while 1500000000 in
		// offlineTableDeleteAndLongPress puts it under 已经结束.
		table(id, type, "4102444800", title);
	}

	private static void table(String id, String type, String endTime, String title) {
		AcTableDaoImpl dao = new AcTableDaoImpl(RuntimeEnvironment.getApplication());
		// Rows go straight into the local collect_ac table, without going through the screen.
		dao.getWritableDatabase().execSQL(
				"INSERT INTO collect_ac (id, type, endTime, title, lat, lng) VALUES (?, ?, ?, ?, '31.2', '121.4')",
				new Object[] { id, type, endTime, title });
		dao.close();
	}

	/** 是 on the confirm dialog (its buttons answer through the looper). */
	private static void yes() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Map<String, String> lastRequest(String path) {
		// The backend lists requests in arrival order, so the last entry is the newest.
		return backend.requests(path).get(backend.requests(path).size() - 1);
	}

	@Test
	public void onlineListSelectAndDelete() {
		saveUid("1001");
		CollectActivity activity = open();
		ListView acList = list(activity, 0);
		// User 1001's first page holds ten activities, and the 内容 tab holds two.
		waitFor(() -> acList.getCount() == 10);
		assertEquals("周末亲子烘焙课", text(acList, 0, R.id.tv_title));
		assertEquals("正在进行", text(acList, 0, R.id.title));
		assertEquals(2, list(activity, 1).getCount());

		// Edit mode shows select boxes, and each selected row is counted on the delete button.
		activity.edit.performClick();
		acList.getChildAt(0).findViewById(R.id.select).performClick();
		TextView delete = (TextView) acList.getRootView().findViewById(R.id.btm_right_btn);
		assertEquals("删除(1)", delete.getText().toString());
		delete.performClick();
		yes();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof ProgressDialog);
		// The loading dialog must be dismissed after exactly one collectinfo.php call.
		waitFor(() -> !loading.isShowing() && backend.requests("collectinfo.php").size() == 1);
		assertEquals("del", lastRequest("collectinfo.php").get("act"));
		assertEquals("101", lastRequest("collectinfo.php").get("id"));
		// Item 101 is gone from the backend data, the list shrinks by one and edit mode ends.
		assertFalse(backend.data.toString().contains("[\"101\""));
		assertEquals(9, acList.getCount());
		assertEquals("编辑", activity.edit.getText().toString());
	}

	@Test
	public void offlineTableDeleteAndLongPress() {
		table("103", "1", "植物园自然观察");
		// This row has already ended, so it sorts after both ongoing rows although it was inserted
		// second.
		table("105", "1", "1500000000", "科技馆机器人营");
		table("104", "1", "儿童陶艺体验");
		table("201", "0", "上海周末好去处盘点");
		CollectActivity activity = open();
		// the ended one comes last, under 已经结束
		ListView acList = list(activity, 0);
		assertEquals("正在进行", text(acList, 0, R.id.title));
		assertEquals("科技馆机器人营", text(acList, 2, R.id.tv_title));
		assertEquals("已经结束", text(acList, 2, R.id.title));
		ListView ctList = list(activity, 1);
		assertEquals("上海周末好去处盘点", text(ctList, 0, R.id.tv_title));
		// Long pressing opens a confirm dialog; its btn_ok removes the row without any network
		// call.
		ctList.getChildAt(0).findViewById(R.id.acNode).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals(0, ctList.getCount());

		activity.edit.performClick();
		activity.findViewById(R.id.all_select).performClick();
		activity.findViewById(R.id.btm_right_btn).performClick();
		yes();
		assertEquals(0, list(activity, 0).getCount());
		assertTrue(new AcTableDaoImpl(activity).find().isEmpty());
		// With no uid saved, nothing reaches the backend.
		assertTrue(backend.requests("collectinfo.php").isEmpty());
	}

	@Test
	public void uploadsThePhonesFavouritesThenLists() {
		table("103", "1", "植物园自然观察");
		table("201", "0", "上海周末好去处盘点");
		saveUid("1002");
		CollectActivity activity = open();
		waitFor(() -> list(activity, 0).getCount() == 1 && list(activity, 1).getCount() == 1);
		assertEquals("add", backend.requests("collectinfo.php").get(0).get("act"));
		// The upload joins ids and their types with commas in matching order: 103 is type 1 and
		// 201 is type 0.
		assertEquals("103,201", backend.requests("collectinfo.php").get(0).get("id"));
		assertEquals("1,0", backend.requests("collectinfo.php").get(0).get("type"));
		// After the upload the local table is emptied.
		assertTrue(new AcTableDaoImpl(activity).find().isEmpty());
		assertEquals("植物园自然观察", text(list(activity, 0), 0, R.id.tv_title));
	}

	@Test
	public void pullsUpForTheNextPageAndDownToRefresh() {
		saveUid("1001");
		CollectActivity activity = open();
		ListView acList = list(activity, 0);
		waitFor(() -> acList.getCount() == 10);
		// Scrolling to the last row lets the pull-up gesture load more.
		acList.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		// A negative dy drags upward from near the bottom, which requests page 2 of type 1.
		pull(pull(activity, 0), -500);
		waitFor(() -> acList.getCount() == 11);
		assertEquals("1", lastRequest("collectlist.php").get("type"));
		assertEquals("2", lastRequest("collectlist.php").get("page"));
		// the ended ones (102, 105) stay last, under 已经结束
		acList.setSelection(10);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("科技馆机器人营", text(acList, acList.getChildCount() - 1, R.id.tv_title));
		// back from another screen: the whole first page of both tabs again
		screen.pause().resume();
		// Resuming reloads page 1, so page 2's extra row is dropped again.
		waitFor(() -> acList.getCount() == 10 && list(activity, 1).getCount() == 2);

		acList.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		int sent = backend.requests("collectlist.php").size();
		pull(pull(activity, 0), 500);
		// Comparing with sent tells this refresh apart from earlier requests.
		waitFor(() -> backend.requests("collectlist.php").size() > sent && acList.getCount() == 10);
		assertEquals("1", lastRequest("collectlist.php").get("page"));
	}

	@Test
	public void longPressDeletesOneOnline() {
		saveUid("1001");
		CollectActivity activity = open();
		ListView ctList = list(activity, 1);
		waitFor(() -> ctList.getCount() == 2);
		// a finger held on the row: the delete dialog, and no details screen on lifting it
		View row = ctList.getChildAt(1).findViewById(R.id.acNode);
		long t = SystemClock.uptimeMillis();
		// A real down and up pair is used, so the click that lifting could trigger is checked as
		// well.
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Holding one second of looper time passes the long-press timeout.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		waitFor(() -> ctList.getCount() == 1);
		// Row 1 of the 内容 tab is item 202; deleting it online leaves the other row.
		assertEquals("202", lastRequest("collectinfo.php").get("id"));
		assertEquals("del", lastRequest("collectinfo.php").get("act"));
		assertEquals("上海周末好去处盘点", text(ctList, 0, R.id.tv_title));
	}
}

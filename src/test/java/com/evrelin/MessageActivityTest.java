/*
 * Robolectric tests of MessageActivity for user 1001: opening messages, marking them read, paging,
 * read-all, multi-select delete and the stored first page. me() logs in by saved uid and opens the
 * user tab until its unread dot shows; messages() taps through to MessageActivity. The helpers
 * read rows through the list's adapter, while mark() reads a message's read flag straight from the
 * backend data, so tests can check what the server was told.
 */
package com.evrelin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrelin.base.vo.MessageVO;
import com.evrelin.client.common.view.listview.PullToRefreshListView;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.ContentDetailsActivity;
import com.evrelin.client.other.MessageActivity;
import com.evrelin.client.other.MessageDetailsActivity;
import com.example.kumi.R;
import com.google.gson.JsonElement;

import org.junit.Test;

import backend.Backend;

public class MessageActivityTest extends AppTest {

	/** The app with 1001 logged in, on the 我的 tab once it shows the unread messages. */
	private HomeActivity me() {
		saveUid("1001");
		HomeActivity home = home();
		home.findViewById(R.id.activity_main_me).performClick();
		// This is the dot inside the message row, not the home screen's, and it shows once unread
		// messages have loaded.
		waitFor(() -> home.findViewById(R.id.activity_user_msg_layout).findViewById(R.id.msg_point).getVisibility() == View.VISIBLE);
		return home;
	}

	private static MessageActivity messages(HomeActivity home) {
		home.findViewById(R.id.activity_user_msg_layout).performClick();
		return next(home);
	}

	private static ListView list(MessageActivity m) {
		return ((PullToRefreshListView) m.findViewById(R.id.listView1)).getRefreshableView();
	}

	private static int count(MessageActivity m) {
		// With no adapter before the first answer, the count is zero.
		return list(m).getAdapter() == null ? 0 : list(m).getAdapter().getCount();
	}

	private static MessageVO item(MessageActivity m, int position) {
		return (MessageVO) list(m).getAdapter().getItem(position);
	}

	private static void tap(MessageActivity m, int position) {
		list(m).performItemClick(list(m).getChildAt(position), position, 0);
	}

	private String mark(String id) {
		for (JsonElement m : backend.data.getAsJsonObject("messages").getAsJsonArray("1001")) {
			if (m.getAsJsonObject().get("id").getAsString().equals(id)) {
				return m.getAsJsonObject().get("mark").getAsString();
			}
		}
		// Returns null when no message has this id.
		return null;
	}

	@Test
	public void listTapRead() {
		MessageActivity m = messages(me());
		// The first page holds 10 rows.
		waitFor(() -> count(m) == 10);
		assertEquals(View.VISIBLE, m.findViewById(R.id.read).getVisibility());
		// The list hasn't scrolled, so child index 2 is also position 2.
		TextView title = list(m).getChildAt(2).findViewById(R.id.tv_title);
		assertEquals("积分到账", title.getText().toString());
		tap(m, 2);
		Intent details = shadowOf(m).getNextStartedActivity();
		assertEquals(MessageDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("m10", ((MessageVO) details.getSerializableExtra("vo")).getId());
		// The tap sends the read flag to the server; once it is stored, the row's title is drawn
		// in 0xff999999.
		waitFor(() -> "1".equals(mark("m10")));
		assertEquals(0xff999999, ((TextView) list(m).getChildAt(2).findViewById(R.id.tv_title)).getCurrentTextColor());
		// Row 1 links to content 201, so it opens ContentDetailsActivity rather than the message
		// details.
		tap(m, 1);
		Intent content = shadowOf(m).getNextStartedActivity();
		assertEquals(ContentDetailsActivity.class.getName(), content.getComponent().getClassName());
		assertEquals("201", content.getStringExtra("id"));
	}

	@Test
	public void pagingReadAllDeleteAndEmpty() throws Exception {
		MessageActivity m = messages(me());
		waitFor(() -> count(m) == 10);
		// Scrolling to the last row lets the pull-up load the next page.
		list(m).setSelection(9);
		waitFor(() -> list(m).getLastVisiblePosition() == 9);
		// the next page fails once, then is asked again
		backend.stop();
		// A negative distance pulls up from the bottom of the list.
		pull(m.findViewById(R.id.listView1), -300);
		waitFor(() -> "连接服务器失败，请稍后再试".equals(toast()));
		backend = Backend.start();
		pull(m.findViewById(R.id.listView1), -300);
		// 12 rows, the 10 of page 1 plus 2 from page 2.
		waitFor(() -> count(m) == 12);
		assertEquals("2", backend.requests("v1.3/message.php").get(0).get("page"));
		m.findViewById(R.id.read).performClick();
		waitFor(() -> m.findViewById(R.id.read).getVisibility() == View.GONE);
		// Read-all hides its button when it is done and stores the read flag on the server.
		assertEquals("1", mark("m8"));
		m.findViewById(R.id.edit).performClick();
		TextView delete = m.findViewById(R.id.btm_right_btn);
		tap(m, 0);
		// In edit mode the delete label counts the selection: 1 after tapping a row, 12 after
		// select-all.
		assertEquals("删除(1)", delete.getText().toString());
		m.findViewById(R.id.all_select).performClick();
		assertEquals("删除(12)", delete.getText().toString());
		delete.performClick();
		// Rows leave the list at once; the server's list empties afterwards.
		assertEquals(0, count(m));
		waitFor(() -> backend.data.getAsJsonObject("messages").getAsJsonArray("1001").size() == 0);
		// With no messages left, a pull-down refresh shows the progress layout.
		pull(m.findViewById(R.id.listView1), 300);
		waitFor(() -> m.findViewById(R.id.ll_progressbar).getVisibility() == View.VISIBLE);
	}

	/**
	 * The stored first page shows at once and the web answer replaces it, also after the 我的 tab
	 * asked the unread count.
	 */
	@Test
	public void storedFirstPageShowsOnceAndOffline() throws InterruptedException {
		HomeActivity home = me();
		MessageActivity first = messages(home);
		waitFor(() -> count(first) == 10);
		tap(first, 0);
		waitFor(() -> "1".equals(mark("m12")));
		MessageActivity again = messages(home);
		// Stops when the list either has more than 10 rows or shows the refreshed first row.
		// Requiring exactly 10 then proves the stored and web pages never stack.
		waitFor(() -> count(again) > 10 || count(again) > 0 && "1".equals(item(again, 0).getMark()));
		assertEquals(10, count(again));

		home = me();
		settle(); // the 我的 tab's requests end first
		// With the server down, the screen must still show the 10 stored rows and hide its
		// progress bar once the connection toast appears.
		backend.stop();
		MessageActivity offline = messages(home);
		waitFor(() -> "连接服务器失败，请稍后再试".equals(toast()));
		assertEquals(10, count(offline));
		assertEquals(View.GONE, offline.findViewById(R.id.ll_progressbar).getVisibility());
	}
}

package com.evrelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrelin.client.common.view.listview.PullToRefreshBase;
import com.evrelin.client.common.view.listview.PullToRefreshListView;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.AcDetailsActivity;
import com.evrelin.client.other.SpecialListActivity;
import com.example.kumi.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class SpecialListActivityTest extends AppTest {

	private SpecialListActivity topic;
	private PullToRefreshListView ptr;
	private ListView list;

	private String text(int id) {
		return ((TextView) topic.findViewById(id)).getText().toString();
	}

	private void openFirstTopic() {
		HomeActivity home = home();
		settle();
		ListView rows = ((PullToRefreshListView) home.findViewById(R.id.listview)).getRefreshableView();
		waitFor(() -> rows.getCount() > 1);
		rows.performItemClick(null, 1, 0);
		topic = next(home);
		ptr = topic.findViewById(R.id.special_list);
		list = ptr.getRefreshableView();
		waitFor(() -> list.getCount() == 10);
	}

	@Test
	public void showsTheTopicAndOpensAnActivity() {
		setLocation(31.23, 121.47);
		openFirstTopic();
		assertEquals("周末带娃去哪儿", text(R.id.special_title));
		assertEquals("8", text(R.id.special_likes));
		assertEquals("t1", backend.requests("speciallist.php").get(0).get("id"));
		assertEquals("1.62km", ((TextView) list.getChildAt(0).findViewById(R.id.near_item_distance)).getText().toString());
		list.performItemClick(null, 0, 0);
		Intent details = shadowOf(topic).getNextStartedActivity();
		assertEquals(AcDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("h1", details.getStringExtra("id"));
	}

	@Test
	public void loadsMoreAndCountsALike() {
		openFirstTopic();
		assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());
		list.setSelection(9);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		pull(ptr, -200);
		waitFor(() -> list.getCount() == 12);
		assertEquals("2", backend.requests("speciallist.php").get(1).get("page"));
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());

		topic.findViewById(R.id.special_like).performClick();
		waitFor(() -> text(R.id.special_likes).equals("9"));
		assertFalse(topic.findViewById(R.id.special_like).isEnabled());
		assertEquals(9, backend.data.getAsJsonObject("home").getAsJsonArray("topics").get(0).getAsJsonObject().get("likes").getAsInt());
	}

	@Test
	public void serverErrorTellsTheUser() {
		backend.register("speciallist.php", form -> null);
		topic = Robolectric.buildActivity(SpecialListActivity.class,
				new Intent().putExtra("id", "t1")).setup().get();
		waitFor(() -> toast() != null);
		assertEquals("服务器异常，请稍后再试", toast());
		assertEquals(View.VISIBLE, topic.findViewById(R.id.special_error).getVisibility());
	}
}

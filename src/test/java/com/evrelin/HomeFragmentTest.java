/*
 * Robolectric tests of the home tab's pull-to-refresh list and ad pager, served by the fake
 * backend's home.php. start() opens HomeActivity, keeps its list views in fields and waits until
 * rows beyond the header have loaded; tap() clicks a row and returns the activity intent it
 * started. One test checks the list contents, the pager's auto-scroll, row navigation and a
 * successful refresh. The other simulates a city change and then a failed refresh.
 */
package com.evrelin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evrelin.base.vo.RcBean;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.view.listview.PullToRefreshListView;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.AcDetailsActivity;
import com.evrelin.client.other.ContentDetailsActivity;
import com.evrelin.client.other.SpecialListActivity;
import com.evrelin.client.view.viewpager.AutoScrollViewPager;
import com.example.kumi.R;

import org.junit.Test;

import java.time.Duration;

public class HomeFragmentTest extends AppTest {

	private HomeActivity home;
	private PullToRefreshListView ptr;
	private ListView list;

	private void start() {
		home = home();
		ptr = home.findViewById(R.id.listview);
		list = ptr.getRefreshableView();
		// A count above one means data rows have arrived after the header row.
		waitFor(() -> list.getCount() > 1);
	}

	private View refreshing() {
		return ptr.getChildAt(0);
	}

	private Intent tap(int position) {
		// No view is passed, so the item-click handling has to work from the position alone.
		list.performItemClick(null, position, 0);
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void showsTheCityOpensRowsAndRefreshes() {
		start();
		// header, 2 topics, 12 activities of the first city (no city chosen yet)
		assertEquals(15, list.getCount());
		assertEquals("周末带娃去哪儿", ((RcBean) list.getItemAtPosition(1)).getTitle());
		ViewGroup dots = home.findViewById(R.id.activity_home_pager_index);
		AutoScrollViewPager pager = home.findViewById(R.id.activity_home_pager);
		assertEquals(3, dots.getChildCount());
		// The pager starts at item 300 with 3 dots; after 4 s of looper time it has moved one page
		// and the second dot carries the selected drawable.
		assertEquals(300, pager.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(301, pager.getCurrentItem());
		assertEquals(R.drawable.dot_select, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());

		Intent topic = tap(1);
		assertEquals(SpecialListActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("t1", topic.getStringExtra("id"));
		Intent activity = tap(3);
		assertEquals(AcDetailsActivity.class.getName(), activity.getComponent().getClassName());
		assertEquals("h1", activity.getStringExtra("id"));
		// Position 14 is the last of the 15 rows.
		assertEquals(ContentDetailsActivity.class.getName(), tap(14).getComponent().getClassName());

		pull(ptr, 200);
		assertEquals(View.VISIBLE, refreshing().getVisibility());
		// Two home.php requests, the launch's and the pull's; after the refresh the list still has
		// 15 rows, not 30.
		waitFor(() -> backend.requests("home.php").size() == 2 && refreshing().getVisibility() == View.GONE);
		assertEquals(15, list.getCount());
	}

	@Test
	public void cityChangeReloadsWithoutAdsAndFailedPullEndsRefresh() {
		start();
		AutoScrollViewPager pager = home.findViewById(R.id.activity_home_pager);
		// what the city screen leaves behind when another city was chosen
		AppData.currCity = "北京";
		AppData.currCityID = "2";
		AppData.isRefresh = true;
		// Pausing and then resuming with isRefresh set makes the fragment reload for the new city.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
		// City 2's answer has three rows and no ads, so the pager and its dots end up empty.
		waitFor(() -> list.getCount() == 3);
		assertEquals("2", backend.requests("home.php").get(1).get("cityid"));
		assertEquals("北京", ((TextView) home.findViewById(R.id.tv_city)).getText().toString());
		assertEquals(0, ((ViewGroup) home.findViewById(R.id.activity_home_pager_index)).getChildCount());
		assertEquals(0, pager.getAdapter().getCount());

		// A null answer is a server error: the list must keep its old rows while the refresh
		// header closes.
		backend.register("home.php", form -> null);
		pull(ptr, 200);
		waitFor(() -> refreshing().getVisibility() == View.GONE);
		assertEquals("服务器异常，请稍后再试", toast());
		assertEquals(3, list.getCount());
	}
}

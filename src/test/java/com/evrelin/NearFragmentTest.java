/*
 * Robolectric tests of NearFragment with a fixed device location. They cover the Baidu map's
 * markers and the list built from near.php answers, the marker dialog that opens activity details,
 * the list/map toggle, the new query after a map move, and the locate button. openNear() starts
 * home, switches to the nearby tab, finds the fragment's view and map, and waits for both near.php
 * requests that a fix produces before the tests read results.
 */
package com.evrelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.evrelin.client.common.view.listview.PullToRefreshListView;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.home.fragment.NearFragment;
import com.evrelin.client.other.AcDetailsActivity;
import com.example.kumi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class NearFragmentTest extends AppTest {

	private HomeActivity home;
	private View near;
	private BaiduMap map;

	/** Home, the 附近 tab with the device at People's Square, until both of its near.php answers are shown. */
	private void openNear() {
		setLocation(31.23, 121.47);
		home = home();
		home.findViewById(R.id.activity_main_near).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The fragment is found by type among those the manager holds.
		near = home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof NearFragment)
				.findFirst().get().getView();
		map = ((MapView) near.findViewById(R.id.bmapView)).getMap();
		// a fix asks twice (the map's move to it, then the fix itself): wait for both answers
		waitFor(() -> backend.requests("near.php").size() == 2);
		settle();
	}

	private ListAdapter list() {
		return ((PullToRefreshListView) near.findViewById(R.id.listview)).getRefreshableView().getAdapter();
	}

	@Test
	public void locationShowsNearbyActivitiesAndMarkerOpensDialog() {
		openNear();
		// get(1) is the request made for the fix, and it carries the coordinates as form strings.
		Map<String, String> sent = backend.requests("near.php").get(1);
		assertEquals("31.23", sent.get("lat"));
		assertEquals("121.47", sent.get("lng"));
		assertEquals(31.23, map.getLocationData().latitude, 1e-9);
		assertEquals(121.47, map.getMapStatus().target.longitude, 1e-9);
		// Five markers and five list rows, one marker per row.
		assertEquals(5, map.getOverlays().size());
		assertEquals(5, list().getCount());
		View row = list().getView(0, null, null);
		assertEquals("人民公园草地音乐会", ((TextView) row.findViewById(R.id.near_item_title)).getText().toString());
		// The row and the marker dialog must show the same distance text.
		assertEquals("277m", ((TextView) row.findViewById(R.id.near_item_distance)).getText().toString());

		Marker nearest = (Marker) map.getOverlays().get(0);
		Marker other = (Marker) map.getOverlays().get(1);
		map.performMarkerClick(nearest);
		// A marker click switches that marker to the pressed icon and leaves the others normal.
		assertEquals(R.drawable.ac_location_press, nearest.getIcon().getResourceId());
		assertEquals(R.drawable.ac_location_normal, other.getIcon().getResourceId());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("人民公园草地音乐会", ((TextView) dialog.findViewById(R.id.ac_dialog_title)).getText().toString());
		assertEquals("277m", ((TextView) dialog.findViewById(R.id.ac_dialog_distance)).getText().toString());

		dialog.findViewById(R.id.ac_dialog_details).performClick();
		// The details button closes the dialog before starting AcDetailsActivity with the
		// activity's id.
		assertFalse(dialog.isShowing());
		AcDetailsActivity details = next(home);
		assertEquals("n1", details.getIntent().getStringExtra("id"));
	}

	@Test
	public void mapMoveRequeriesEmptyAnswerClearsAndListToggles() {
		openNear();
		ImageView right = (ImageView) near.findViewById(R.id.right);
		View listLayout = near.findViewById(R.id.list_layout);
		// The right button toggles between list and map, and its icon shows the view it will
		// switch to.
		right.performClick();
		assertEquals(View.VISIBLE, listLayout.getVisibility());
		assertEquals(R.drawable.btn_map, shadowOf(right.getDrawable()).getCreatedFromResId());
		right.performClick();
		assertEquals(View.GONE, listLayout.getVisibility());
		assertEquals(R.drawable.btn_list, shadowOf(right.getDrawable()).getCreatedFromResId());

		// moved to Beijing: nothing seeded near there
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(39.9, 116.4)));
		// The move sends a new near.php request with the map centre; the empty answer clears the
		// markers and the list.
		waitFor(() -> map.getOverlays().isEmpty());
		assertEquals("39.9", backend.requests("near.php").get(2).get("lat"));
		assertEquals(0, list().getCount());

		// the locate button: disabled until the answer, the map back at the fix with its markers
		View locate = near.findViewById(R.id.activity_near_location_img);
		locate.performClick();
		// The button stays disabled while its request runs.
		assertFalse(locate.isEnabled());
		waitFor(() -> locate.isEnabled() && map.getOverlays().size() == 5);
		// The map is centred on the fix again.
		assertEquals(31.23, map.getMapStatus().target.latitude, 1e-9);
	}
}

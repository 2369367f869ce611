/*
 * Opens CityActivity from the home screen's city label and checks what choosing and relocating
 * store: AppData.currCity and currCityID, the matching preferences, and isRefresh. Relocation is
 * driven by a last-known GPS location and a shadowed geocoder.
 */
package com.evrelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.CityActivity;
import com.evrelin.client.uitl.UtilKumi;
import com.example.kumi.R;

import org.junit.Test;

import java.util.Collections;
import java.util.Locale;

public class CityActivityTest extends AppTest {

	private CityActivity city;
	private GridView grid;

	private void open() {
		HomeActivity home = home();
		home.findViewById(R.id.tv_city).performClick();
		city = next(home);
		grid = city.findViewById(R.id.lgv_city);
		// The grid fills asynchronously, so open waits until its three cells exist.
		waitFor(() -> grid.getChildCount() == 3);
	}

	private void choose(int position) {
		name(position).performClick();
	}

	private TextView name(int position) {
		return grid.getChildAt(position).findViewById(R.id.tv_city_name);
	}

	private String shown() {
		return ((TextView) city.findViewById(R.id.tv_city)).getText().toString();
	}

	@Test
	public void choosingACityKeepsItAndCloses() {
		open();
		// Cell 1 is 北京, which the assertions below show has id 2.
		assertEquals("北京", name(1).getText().toString());
		choose(1);
		assertEquals("北京", AppData.currCity);
		assertEquals("2", AppData.currCityID);
		assertEquals("2", UtilKumi.getPreference("currCityID"));
		assertEquals("北京", UtilKumi.getPreference("currCity"));
		// Picking a new city raises isRefresh; picking the current one again clears it, as the
		// second test shows.
		assertTrue(AppData.isRefresh);
		assertTrue(city.isFinishing());
	}

	@Test
	public void relocationThenSameCityAgain() {
		// Starts with a saved city so the screen shows 上海 before relocating.
		UtilKumi.savePreference("currCity", "上海");
		UtilKumi.savePreference("currCityID", "1");
		open();
		assertEquals("上海", shown());

		// no location known: the screen says so
		city.findViewById(R.id.tv_again_location).performClick();
		waitFor(() -> shown().equals("定位失败，请检查位置服务"));

		setLocation(39.93, 116.40);
		Address address = new Address(Locale.CHINA);
		address.setLocality("北京市");
		// The geocoder answers with this single address. The screen shows 北京市 as returned but
		// stores the city as 北京 with id 2.
		shadowOf(LocationClient.getGeocoder(city)).setFromLocation(Collections.singletonList(address));
		city.findViewById(R.id.tv_again_location).performClick();
		waitFor(() -> shown().equals("北京市"));
		assertEquals("北京", AppData.currCity);
		assertEquals("2", UtilKumi.getPreference("currCityID"));
		assertTrue(AppData.isRefresh);

		// the located city chosen again: nothing to reload
		choose(1);
		assertFalse(AppData.isRefresh);
		assertTrue(city.isFinishing());
	}
}

/*
 * Part of the backend stand-in (see Backend): near.php, the seeded activities ("near" in data.json)
 * within RADIUS metres of the posted lat/lng, nearest first, each with its "distance" in metres
 * (great-circle, the same computation as the DistanceUtil stand-in, which it calls); speciallist.php
 * gives its activities their distance the same way (withDistance).
 */
package backend;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class Near {

	static final double RADIUS = 20000;

	static void register(final Backend backend) {
		backend.register("near.php", new Backend.Endpoint() {
			public JsonObject handle(Map<String, String> form) {
				List<JsonObject> near = new ArrayList<JsonObject>();
				for (JsonElement element : backend.data.getAsJsonArray("near")) {
					JsonObject ac = withDistance(element.getAsJsonObject(), form);
					if (ac.get("distance").getAsDouble() <= RADIUS) {
						near.add(ac);
					}
				}
				near.sort(Comparator.comparingDouble(ac -> ac.get("distance").getAsDouble()));
				JsonArray acData = new JsonArray();
				near.forEach(acData::add);
				JsonObject success = new JsonObject();
				success.add("acData", acData);
				return Backend.success(success);
			}
		});
	}

	/** A copy of the activity with its "distance" in metres from the posted lat/lng; none without them. */
	static JsonObject withDistance(JsonObject ac, Map<String, String> form) {
		JsonObject copy = ac.deepCopy();
		if (form.get("lat") != null) {
			LatLng from = new LatLng(Double.parseDouble(form.get("lat")), Double.parseDouble(form.get("lng")));
			copy.addProperty("distance", DistanceUtil.getDistance(from,
					new LatLng(ac.get("lat").getAsDouble(), ac.get("lng").getAsDouble())));
		}
		return copy;
	}
}

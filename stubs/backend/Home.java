/*
 * Part of the backend stand-in (see Backend), from "home" in data.json: city.php (the cities),
 * home.php (the ads, activities and topics of the posted cityid; no cityid: the first city),
 * speciallist.php (id, page: a topic with one page of its activities, each with its distance from
 * the posted lat/lng as near.php gives it) and like.php (id: counts a like of the topic).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class Home {

	static void register(final Backend backend) {
		final JsonObject home = backend.data.getAsJsonObject("home");
		final JsonArray cities = home.getAsJsonArray("cities");
		backend.register("city.php", new Backend.Endpoint() {
			public JsonObject handle(Map<String, String> form) {
				JsonObject success = new JsonObject();
				success.add("list", cities);
				return Backend.success(success);
			}
		});
		backend.register("home.php", new Backend.Endpoint() {
			public JsonObject handle(Map<String, String> form) {
				String city = form.get("cityid");
				if (city == null || city.isEmpty()) {
					city = Backend.str(cities.get(0).getAsJsonObject().get("cat_id"));
				}
				JsonObject success = new JsonObject();
				success.add("adData", ofCity(home.getAsJsonArray("ads"), city));
				success.add("acData", ofCity(home.getAsJsonArray("activities"), city));
				success.add("rcData", ofCity(home.getAsJsonArray("topics"), city));
				return Backend.success(success);
			}
		});
		backend.register("speciallist.php", new Backend.Endpoint() {
			public JsonObject handle(Map<String, String> form) {
				JsonObject topic = topic(home, form.get("id"));
				if (topic == null) {
					return Backend.refusal(1, "专题不存在");
				}
				JsonArray acData = new JsonArray();
				for (JsonElement id : topic.getAsJsonArray("ac")) {
					for (JsonElement ac : home.getAsJsonArray("activities")) {
						if (id.equals(ac.getAsJsonObject().get("id"))) {
							acData.add(Near.withDistance(ac.getAsJsonObject(), form));
						}
					}
				}
				JsonObject success = new JsonObject();
				for (String key : new String[] { "title", "image", "description", "likes" }) {
					success.addProperty(key, Backend.str(topic.get(key)));
				}
				success.addProperty("total", acData.size());
				success.add("acData", Backend.page(acData, form.get("page")));
				return Backend.success(success);
			}
		});
		backend.register("like.php", new Backend.Endpoint() {
			public JsonObject handle(Map<String, String> form) {
				JsonObject topic = topic(home, form.get("id"));
				if (topic == null) {
					return Backend.refusal(1, "专题不存在");
				}
				topic.addProperty("likes", topic.get("likes").getAsInt() + 1);
				return Backend.success(Backend.str(topic.get("likes")));
			}
		});
	}

	private static JsonArray ofCity(JsonArray all, String city) {
		JsonArray part = new JsonArray();
		for (JsonElement element : all) {
			if (city.equals(Backend.str(element.getAsJsonObject().get("cityid")))) {
				part.add(element);
			}
		}
		return part;
	}

	private static JsonObject topic(JsonObject home, String id) {
		for (JsonElement topic : home.getAsJsonArray("topics")) {
			if (Backend.str(topic.getAsJsonObject().get("id")).equals(id)) {
				return topic.getAsJsonObject();
			}
		}
		return null;
	}
}

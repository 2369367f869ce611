/*
 * Part of the backend stand-in (see Backend): the users' favourites. collectinfo.php adds (act=add) or
 * removes (act=del) the items of a comma list of ids for a uid; collectlist.php gives a page of a
 * user's favourites of one type ("1" activities, "0" contents; without a type, that page of each)
 * with the totals of both kinds. Items are found by id (unique across both kinds), so the type list
 * the app sends along is not needed.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class Collect {

	static void register(final Backend backend) {
		final JsonObject collect = backend.data.getAsJsonObject("collect");
		final JsonArray items = collect.getAsJsonArray("items");
		final JsonObject favourites = collect.getAsJsonObject("favourites");
		backend.register("collectinfo.php", form -> {
			if (!favourites.has(form.get("uid"))) {
				favourites.add(form.get("uid"), new JsonArray());
			}
			JsonArray mine = favourites.getAsJsonArray(form.get("uid"));
			for (String id : form.get("id").split(",")) {
				mine.remove(new JsonPrimitive(id));
				if ("add".equals(form.get("act"))) {
					mine.add(id);
				}
			}
			return Backend.success("");
		});
		backend.register("collectlist.php", form -> {
			JsonArray mine = favourites.has(form.get("uid")) ? favourites.getAsJsonArray(form.get("uid")) : new JsonArray();
			JsonArray ac = new JsonArray();
			JsonArray ct = new JsonArray();
			for (JsonElement item : items) {
				if (mine.contains(item.getAsJsonObject().get("id"))) {
					("1".equals(Backend.str(item.getAsJsonObject().get("type"))) ? ac : ct).add(item);
				}
			}
			String type = form.get("type");
			JsonArray acData = new JsonArray();
			if (!"0".equals(type)) {
				acData.addAll(Backend.page(ac, form.get("page")));
			}
			if (!"1".equals(type)) {
				acData.addAll(Backend.page(ct, form.get("page")));
			}
			JsonObject success = new JsonObject();
			success.add("acData", acData);
			success.addProperty("totalArticle", ac.size());
			success.addProperty("totalContent", ct.size());
			return Backend.success(success);
		});
	}
}

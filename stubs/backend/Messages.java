/*
 * Part of the backend stand-in (see Backend): v1.3/message.php, each user's messages ("messages":
 * uid → list, newest first) with their read marks ("mark": "0" unread, "1" read). act list gives a
 * page of 10 and the total, num the unread count, check marks the message "id" read, checkall all
 * of them, del deletes a comma list of ids.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

class Messages {

	static void register(final Backend backend) {
		final JsonObject messages = backend.data.getAsJsonObject("messages");
		backend.register("v1.3/message.php", form -> {
			String act = String.valueOf(form.get("act"));
			JsonArray mine = messages.has(form.get("uid")) ? messages.getAsJsonArray(form.get("uid")) : new JsonArray();
			JsonObject success = new JsonObject();
			switch (act) {
			case "list":
				success.add("adData", Backend.page(mine, form.get("page")));
				success.addProperty("total", mine.size());
				return Backend.success(success);
			case "num":
				int num = 0;
				for (JsonElement m : mine) {
					num += "0".equals(Backend.str(m.getAsJsonObject().get("mark"))) ? 1 : 0;
				}
				success.addProperty("num", num + "");
				return Backend.success(success);
			case "check":
			case "checkall":
			case "del":
				List<String> ids = Arrays.asList(String.valueOf(form.get("id")).split(","));
				for (Iterator<JsonElement> it = mine.iterator(); it.hasNext();) {
					JsonObject m = it.next().getAsJsonObject();
					if (act.equals("checkall") || ids.contains(Backend.str(m.get("id")))) {
						if (act.equals("del")) {
							it.remove();
						} else {
							m.addProperty("mark", "1");
						}
					}
				}
				return Backend.success("");
			default:
				return Backend.refusal(1, "未知操作");
			}
		});
	}
}

/*
 * Part of the backend stand-in (see Backend): points.php, one case per act. act=7 (uid) awards the
 * phone-binding points once per user; its success is the message to show. act=12 (uid) gives the
 * user's score.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

class Points {

	static final int BINDING_POINTS = 50;

	static void register(final Backend backend) {
		backend.register("points.php", new Backend.Endpoint() {
			public JsonObject handle(Map<String, String> form) {
				JsonObject user = Users.find(backend, form.get("uid"));
				if (user == null) {
					return Backend.refusal(1, "用户不存在");
				}
				switch (String.valueOf(form.get("act"))) {
				case "7":
					if (user.has("binding_points")) {
						return Backend.refusal(1, "绑定手机的积分已领取");
					}
					user.addProperty("binding_points", BINDING_POINTS);
					user.addProperty("score", user.get("score").getAsInt() + BINDING_POINTS);
					return Backend.success("绑定手机成功，获得" + BINDING_POINTS + "积分");
				case "12":
					JsonObject success = new JsonObject();
					success.add("score", user.get("score"));
					return Backend.success(success);
				}
				return null;
			}
		});
	}
}

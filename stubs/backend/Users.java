/*
 * Part of the backend stand-in (see Backend): users.php and v1.3/users.php. act=login (tel, password)
 * and act=14 (uid) answer the user as LoginResult reads it; act=11 (uid, tel) issues a code for the
 * phone and prints it, as the SMS would be sent; act=13 (uid, tel, code) binds the phone when the
 * code issued for it matches.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

class Users {

	static void register(final Backend backend) {
		final JsonArray users = backend.data.getAsJsonArray("users");
		final Random random = new Random();
		Backend.Endpoint endpoint = new Backend.Endpoint() {
			public JsonObject handle(Map<String, String> form) {
				String act = String.valueOf(form.get("act"));
				String tel = String.valueOf(form.get("tel"));
				if (act.equals("login")) {
					for (JsonElement element : users) {
						JsonObject user = element.getAsJsonObject();
						if (!Backend.str(user.get("tel")).isEmpty() && tel.equals(Backend.str(user.get("tel")))
								&& Backend.str(user.get("password")).equals(form.get("password"))) {
							return Backend.success(vo(user));
						}
					}
					return Backend.refusal(1, "手机号或密码错误");
				}
				JsonObject user = find(backend, form.get("uid"));
				if (user == null) {
					return Backend.refusal(1, "用户不存在");
				}
				switch (act) {
				case "14":
					return Backend.success(vo(user));
				case "11":
					if (!tel.matches("1\\d{10}")) {
						return Backend.refusal(1, "手机号格式不正确");
					}
					String code = String.format("%06d", random.nextInt(1000000));
					user.addProperty("code_tel", tel);
					user.addProperty("code", code);
					System.out.println("SMS to " + tel + ": 验证码 " + code);
					return Backend.success("");
				case "13":
					if (!tel.equals(Backend.str(user.get("code_tel")))
							|| !Backend.str(user.get("code")).equals(form.get("code"))) {
						return Backend.refusal(1, "验证码错误");
					}
					user.addProperty("tel", tel);
					user.remove("code_tel");
					user.remove("code");
					return Backend.success("");
				}
				return null;
			}
		};
		backend.register("users.php", endpoint);
		backend.register("v1.3/users.php", endpoint);
	}

	/** The seeded user with this uid, or null. */
	static JsonObject find(Backend backend, String uid) {
		for (JsonElement element : backend.data.getAsJsonArray("users")) {
			if (Backend.str(element.getAsJsonObject().get("uid")).equals(uid)) {
				return element.getAsJsonObject();
			}
		}
		return null;
	}

	/** The user as LoginVO reads it (no password). */
	private static JsonObject vo(JsonObject user) {
		JsonObject vo = new JsonObject();
		for (String key : new String[] { "uid", "name", "user_img", "tel" }) {
			vo.add(key, user.get(key));
		}
		return vo;
	}
}

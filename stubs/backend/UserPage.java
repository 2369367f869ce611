/*
 * Part of the backend stand-in (see Backend): what the personal page shows besides the user.
 * order.php act 13 gives a page of a user's e-coupons ("coupons": uid → list of {id, status "0"
 * unused / "1" used}) with their total and, as totalNoUsed, how many of all of them are unused;
 * recommend.php the recommendation ("recommend", a refusal while there is none); upload.php (on
 * upload.example) stores the posted JPEG under img/ as the user's new avatar and answers its url,
 * which is then served by GET.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

class UserPage {

	static void register(final Backend backend) {
		final JsonObject coupons = backend.data.getAsJsonObject("coupons");
		backend.register("order.php", form -> {
			if (!"13".equals(form.get("act"))) {
				return Backend.refusal(1, "未知操作");
			}
			JsonArray mine = coupons.has(form.get("uid")) ? coupons.getAsJsonArray(form.get("uid")) : new JsonArray();
			JsonObject success = new JsonObject();
			success.addProperty("total", mine.size());
			int noUsed = 0;
			for (JsonElement coupon : mine) {
				if ("0".equals(Backend.str(coupon.getAsJsonObject().get("status")))) {
					noUsed++;
				}
			}
			success.addProperty("totalNoUsed", noUsed);
			success.add("list", Backend.page(mine, form.get("page")));
			return Backend.success(success);
		});
		backend.register("recommend.php", form -> backend.data.has("recommend")
				? Backend.success(backend.data.get("recommend")) : Backend.refusal(1, "暂无推荐"));
		backend.register("upload.php", form -> {
			String path = "img/" + form.get("uid") + "-" + backend.requests("upload.php").size() + ".jpg";
			backend.files.put(path, form.get("_body_").getBytes(StandardCharsets.ISO_8859_1));
			JsonObject user = Users.find(backend, form.get("uid"));
			if (user != null) {
				user.addProperty("user_img", "http://upload.example/app/" + path);
			}
			return Backend.success("http://upload.example/app/" + path);
		});
	}
}

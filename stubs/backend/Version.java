/*
 * Part of the backend stand-in (see Backend): check.php (the newest version and its APK, served by
 * GET at new_version_file_url) and counts.php (records each launch).
 */
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

class Version {

	static void register(final Backend backend) {
		final JsonObject version = backend.data.getAsJsonObject("version");
		final String apk = Backend.str(version.get("apk"));
		backend.files.put(apk, ("APK " + Backend.str(version.get("newest"))).getBytes(StandardCharsets.UTF_8));
		backend.register("check.php", new Backend.Endpoint() {
			public JsonObject handle(Map<String, String> form) {
				boolean older = compare(form.get("version"), Backend.str(version.get("newest"))) < 0;
				JsonObject success = new JsonObject();
				success.addProperty("new_version_file_url", older ? "http://api.example/app/" + apk : "");
				success.addProperty("mustUpdate", Backend.str(version.get("mustUpdate")));
				success.addProperty("message", Backend.str(version.get("message")));
				return Backend.success(success);
			}
		});
		backend.register("counts.php", new Backend.Endpoint() {
			public JsonObject handle(Map<String, String> form) {
				return Backend.success("");
			}
		});
	}

	/** Compares dotted version numbers ("1.0" < "1.2" < "1.10"). */
	static int compare(String a, String b) {
		String[] x = a == null ? new String[0] : a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}
}

package com.evrelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrelin.base.vo.MinePicVO;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.LoginActivity;
import com.evrelin.client.other.MinePicActivity;
import com.evrelin.client.uitl.UtilFileManage;
import com.example.kumi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

public class UserFragmentTest extends AppTest {

	/** The app with 1001 logged in, on the 我的 tab once the user's info has arrived. */
	private HomeActivity me() {
		saveUid("1001");
		HomeActivity home = home();
		waitFor(() -> AppData.vo != null);
		home.findViewById(R.id.activity_main_me).performClick();
		waitFor(() -> home.findViewById(R.id.activity_user_name) != null);
		return home;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void loggedInSummaryWithCounts() {
		HomeActivity home = me();
		View point = home.findViewById(R.id.activity_user_msg_layout).findViewById(R.id.msg_point);
		// 1001 has 12 e-coupons; the 2 unused ones are past the first page
		waitFor(() -> text(home, R.id.tv_jf).equals("120") && text(home, R.id.ele_num).equals("2张未使用")
				&& point.getVisibility() == View.VISIBLE && !text(home, R.id.recomment_tv).isEmpty());
		assertEquals("周末达人", text(home, R.id.activity_user_name));
		home.findViewById(R.id.recomment_layout).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(MinePicActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("本周推荐：滨江骑行半日游", ((MinePicVO) intent.getSerializableExtra("vo")).getTitle());
	}

	@Test
	public void loggedOutAsksForLoginAndNoRecommendationYet() {
		backend.data.remove("recommend");
		HomeActivity home = home();
		home.findViewById(R.id.activity_main_me).performClick();
		waitFor(() -> "暂无推荐".equals(toast()));
		assertEquals(View.VISIBLE, home.findViewById(R.id.activity_user_login_no).getVisibility());
		for (int id : new int[] { R.id.activity_user_info_layout, R.id.activity_user_msg_layout, R.id.activity_user_ac_layout,
				R.id.electronic_layout, R.id.shopping_layout, R.id.order_pay_layout, R.id.order_nopay_layout }) {
			home.findViewById(id).performClick();
			assertEquals("请登录!", toast());
			Intent intent = shadowOf(home).getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(0, intent.getIntExtra("action", -1));
		}
		home.findViewById(R.id.recomment_layout).performClick();
		assertEquals("网络不稳定，图片无法加载", toast());
		assertTrue(backend.requests("order.php").isEmpty());
	}

	@Test
	public void croppedPictureIsUploadedAndKept() {
		HomeActivity home = me();
		home.findViewById(R.id.activity_user_touxiang_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_camera_select_pic_layout).performClick();
		IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap picture = Bitmap.createBitmap(280, 280, Bitmap.Config.ARGB_8888);
		shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		ImageView head = home.findViewById(R.id.activity_user_touxiang_img);
		assertSame(picture, ((BitmapDrawable) head.getDrawable()).getBitmap());

		String kept = "users.php1001";
		waitFor(() -> String.valueOf(UtilFileManage.readSDData(AppData.filePath, kept)).contains("upload.example"));
		String url = AppData.getUserInfoVO().getUser_img();
		assertTrue(UtilFileManage.readSDData(AppData.filePath, kept).contains(url));
		assertTrue(backend.files.get(url.replace("http://upload.example/app/", "")).length > 0);
	}
}

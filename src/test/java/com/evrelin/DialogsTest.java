/*
 * Robolectric tests that drive the app's two dialog classes by tapping their views, then check the
 * window attributes, the clipboard, toasts and whether the dialog is still showing. The
 * ClearDialog tests check that its listener runs while the dialog is still up and that either
 * button closes it. The SetShareDialog tests cover the copy-link path, the bottom-anchored
 * full-width window, each share button's outcome, and a Weibo post made with a stored token. Each
 * dialog is built over the HomeActivity returned by home().
 */
package com.evrelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ClipboardManager;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.dialog.ClearDialog;
import com.evrelin.client.other.dialog.SetShareDialog;
import com.example.kumi.R;
import com.sina.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class DialogsTest extends AppTest {

	/**
	 * The link handed to setShare; the copy test expects exactly this text on the clipboard.
	 */
	private static final String URL = "http://api.example/app/ac.php?id=7";
	private static final String IMAGE = "http://api.example/app/img/ac7.jpg";

	/**
	 * Reads the dialog's message TextView, so it is only called after show().
	 */
	private static String text(ClearDialog dialog) {
		return ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
	}

	@Test
	public void clearDialogOkRunsListenerThenCloses() {
		final List<Boolean> showingAtTap = new ArrayList<Boolean>();
		// A one-element array lets the lambda reach a dialog that isn't assigned yet when the
		// lambda is created.
		final ClearDialog[] dialog = new ClearDialog[1];
		dialog[0] = new ClearDialog(home(), v -> showingAtTap.add(dialog[0].isShowing()), "清除全部收藏？");
		dialog[0].show();
		assertEquals("清除全部收藏？", text(dialog[0]));
		dialog[0].findViewById(R.id.btn_ok).performClick();
		// The listener saw isShowing() as true, so the OK click runs the listener before it
		// dismisses.
		assertEquals("[true]", showingAtTap.toString());
		assertFalse(dialog[0].isShowing());
	}

	@Test
	public void clearDialogWithoutContentKeepsItsTextAndCancelCloses() {
		// With the two-argument constructor the layout's default message must stay, and fail()
		// breaks the test if cancel ever runs the listener.
		ClearDialog dialog = new ClearDialog(home(), v -> fail("listener ran"));
		dialog.show();
		assertEquals("确定要清除吗？", text(dialog));
		dialog.findViewById(R.id.btn_cancle).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void shareDialogCopiesLinkAlongTheBottom() {
		HomeActivity activity = home();
		SetShareDialog dialog = new SetShareDialog(activity);
		// Here show() comes before setShare, the reverse of the other share tests, so both orders
		// are covered.
		dialog.show();
		dialog.setShare(IMAGE, URL, "周末亲子活动", "亲子农场");
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Only the vertical bits of gravity are compared, so any horizontal gravity also set
		// doesn't matter.
		assertEquals(Gravity.BOTTOM, lp.gravity & Gravity.VERTICAL_GRAVITY_MASK);
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, lp.width);
		dialog.findViewById(R.id.dialog_share_copy_img).performClick();
		ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
		assertEquals(URL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("复制成功", toast());
		assertFalse(dialog.isShowing());
		// It is shown again because the copy tap dismissed it, and cancel must dismiss it once
		// more.
		dialog.show();
		dialog.findViewById(R.id.dialog_share_cancle_layout).performClick();
		assertFalse(dialog.isShowing());
	}

	/** WeChat and QQ answer as on a phone without them; Weibo without a kept token asks a sign-in that fails. */
	@Test
	public void shareDialogClientsMissingAndWeiboSignInRefused() {
		HomeActivity activity = home();
		SetShareDialog dialog = new SetShareDialog(activity);
		dialog.setShare(IMAGE, URL, "周末亲子活动", "亲子农场");
		dialog.show();
		// These two buttons report the missing client and leave the dialog open, so no show() is
		// needed between taps. ShadowToast.reset makes each assertion see only this tap's toast.
		for (int id : new int[] { R.id.dialog_share_wx_img, R.id.dialog_share_py_img }) {
			ShadowToast.reset();
			dialog.findViewById(id).performClick();
			assertEquals("您未安装微信客户端，请安装后再分享", toast());
			assertTrue(dialog.isShowing());
		}
		// These taps dismiss the dialog, so it is shown again before each one.
		for (int id : new int[] { R.id.dialog_share_qq_img, R.id.dialog_share_qzon_img }) {
			ShadowToast.reset();
			dialog.show();
			dialog.findViewById(id).performClick();
			assertEquals("分享失败！", toast());
			assertFalse(dialog.isShowing());
		}
		ShadowToast.reset();
		dialog.show();
		dialog.findViewById(R.id.dialog_share_sina_img).performClick();
		// No toast: the failed sign-in ends quietly, and afterwards no valid token has been
		// stored.
		assertNull(toast());
		assertFalse(dialog.isShowing());
		assertFalse(AccessTokenKeeper.readAccessToken(activity).isSessionValid());
	}

	/** A kept token is read back: no sign-in; the post (ac_bg when the image fails, GC or not) is made and fails. */
	@Test
	public void shareDialogWeiboWithKeptTokenPosts() {
		HomeActivity activity = home();
		AccessTokenKeeper.writeAccessToken(activity,
				new Oauth2AccessToken("2.00abc", "1001", System.currentTimeMillis() + 3600000));
		SetShareDialog dialog = new SetShareDialog(activity);
		dialog.setShare(IMAGE, URL, "周末亲子活动", "亲子农场");
		dialog.show();
		dialog.findViewById(R.id.dialog_share_sina_img).performClick();
		assertFalse(dialog.isShowing());
		// Waits for the failure toast, forcing a collection on every check so the result has to
		// arrive whether or not objects are collected in the meantime.
		waitFor(() -> {
			System.gc();
			return "分享失败".equals(toast());
		});
	}
}

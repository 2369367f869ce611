/*
 * Shows a bottom sheet of share targets and sends the content stored by setShare to Sina Weibo, a
 * WeChat chat, WeChat Moments, QQ, Qzone or the clipboard. setShare has to be called before a
 * target is tapped, because every branch reads the image, link, description and title fields. The
 * WeChat API, Tencent instance, Weibo auth info, SSO handler, StatusesAPI and clipboard manager
 * are each created on first use and reused on later taps. Shares that need a picture load it
 * asynchronously and use the bundled ac_bg drawable when loading fails.
 */
package com.evrelin.client.other.dialog;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.kumi.R;
import com.evrelin.client.common.activity.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sina.AccessTokenKeeper;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * The dialog is its own click listener, and onClick dispatches on the id of the tapped view.
 */
public class SetShareDialog extends Dialog implements
		android.view.View.OnClickListener {

	private ImageView sina_img;

	private ImageView wx_img;

	private ImageView py_img;

	private ImageView qq_img;

	private ImageView qzone_img;

	private ImageView copy_img;

	private RelativeLayout cancle_layout;

	private BaseActivity activity;

	/**
	 * The share content fields stay null until setShare stores them.
	 */
	private String image;

	private String shareUrl;

	private String shareDesc;

	private String acTitle;

	private IWXAPI api;

	/**
	 * The same key goes to AuthInfo for login and to StatusesAPI for posting.
	 */
	private static final String SINA_APPID = "YOUR_SINA_APP_KEY";

	/**
	 * Used only to create the Tencent instance shared by the QQ and Qzone branches.
	 */
	private static final String QQ_APPID = "YOUR_QQ_APP_ID";

	private Tencent mTencent;

	/**
	 * Used both to create the WeChat API and to register the app with it.
	 */
	private static final String WX_APPID = "YOUR_WX_APP_ID";

	/**
	 * 微博访问令牌
	 */
	private Oauth2AccessToken mAccessToken;

	/**
	 * Built on the first Weibo share with the token held at that moment, then reused.
	 */
	private StatusesAPI statusesAPI;

	/**
	 * Looked up from the activity on the first copy tap and reused afterwards.
	 */
	private ClipboardManager cmb;

	// 新浪微博授权范围
	private static final String SCOPE = "";

	/**
	 * The activity is kept for SDK calls, resources, toasts and its image loader.
	 */
	public SetShareDialog(BaseActivity activity) {
		super(activity, R.style.AcDialog);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share);
		init();
		setCanceledOnTouchOutside(true);
		// Anchors the window to the bottom and widens it to the display width. The changed
		// attributes only take effect once written back with setAttributes.
		getWindow().setGravity(Gravity.BOTTOM);
		WindowManager windowManager = getWindow().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		getWindow().setAttributes(lp);
	}

	/**
	 * Only stores the values, with no checks. A null title becomes the text "null" wherever it is
	 * concatenated with "".
	 */
	public void setShare(String image, String shareUrl, String shareDesc, String acTitle) {
		this.image = image;
		this.shareUrl = shareUrl;
		this.shareDesc = shareDesc;
		this.acTitle = acTitle;
	}

	/**
	 * Connects all seven views to this dialog's onClick; it runs from onCreate after the layout is
	 * set.
	 */
	private void init() {
		sina_img = (ImageView) findViewById(R.id.dialog_share_sina_img);
		wx_img = (ImageView) findViewById(R.id.dialog_share_wx_img);
		py_img = (ImageView) findViewById(R.id.dialog_share_py_img);
		qq_img = (ImageView) findViewById(R.id.dialog_share_qq_img);
		qzone_img = (ImageView) findViewById(R.id.dialog_share_qzon_img);
		copy_img = (ImageView) findViewById(R.id.dialog_share_copy_img);
		cancle_layout = (RelativeLayout) findViewById(R.id.dialog_share_cancle_layout);
		sina_img.setOnClickListener(this);
		wx_img.setOnClickListener(this);
		py_img.setOnClickListener(this);
		qq_img.setOnClickListener(this);
		qzone_img.setOnClickListener(this);
		copy_img.setOnClickListener(this);
		cancle_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.dialog_share_sina_img:
			// Reads the saved token only on the first tap; later taps reuse the in-memory token.
			if (mAccessToken == null) {
				mAccessToken = AccessTokenKeeper.readAccessToken(activity);
			}
			// With a valid session the share happens at once. Otherwise SSO authorization starts,
			// and the share runs in onComplete only if the parsed token is valid, after it is
			// saved.
			if (mAccessToken.isSessionValid()) {
				sinaShare();
			} else {
				if (mWeiboAuth == null) {
					mWeiboAuth = new AuthInfo(activity, SINA_APPID,
							"https://api.weibo.com/oauth2/default.html", SCOPE);
				}
				if (mSsoHandler == null) {
					mSsoHandler = new SsoHandler(activity, mWeiboAuth);
				}

				mSsoHandler.authorize(new WeiboAuthListener() {
					@Override
					public void onComplete(Bundle values) {
						mAccessToken = Oauth2AccessToken.parseAccessToken(values);
						if (mAccessToken.isSessionValid()) {
							AccessTokenKeeper.writeAccessToken(activity, mAccessToken);
							sinaShare();
						}
					}

					// Errors and cancellation are ignored, so the user sees nothing in those
					// cases.
					@Override
					public void onWeiboException(WeiboException arg0) {
					}

					@Override
					public void onCancel() {
					}
				});
			}
			// Dismisses right after authorize returns, without waiting for authorization or the
			// post.
			dismiss();
			break;
		case R.id.dialog_share_wx_img:
			// Created and registered once, then shared by the chat and Moments branches.
			if (api == null) {
				api = WXAPIFactory.createWXAPI(activity, WX_APPID, true);
				api.registerApp(WX_APPID);
			}
			if (api.isWXAppInstalled()) {
				// The image is loaded only as a bitmap for the thumbnail. Dismissal happens in the
				// load callbacks, so if loading is cancelled nothing is sent and the dialog stays open.
				ImageLoader.getInstance().loadImage(image, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) { }

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// On a failed load, the bundled ac_bg bitmap becomes the thumbnail; the
						// rest of the message matches onLoadingComplete.
						WXWebpageObject webpage = new WXWebpageObject();
						webpage.webpageUrl = shareUrl;
						WXMediaMessage msg = new WXMediaMessage(webpage);
						msg.title = acTitle + "";
						msg.description = shareDesc;
						
						BitmapDrawable drawable = (BitmapDrawable) activity
								.getResources().getDrawable(R.drawable.ac_bg);
						Bitmap thumb = drawable.getBitmap();
						
						msg.setThumbImage(thumb);
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						// The transaction tag is the current epoch time in milliseconds as decimal
						// text.
						req.transaction = String.valueOf(System
								.currentTimeMillis());
						req.message = msg;
						// WXSceneSession targets a chat; the Moments branch differs only in
						// WXSceneTimeline.
						req.scene = SendMessageToWX.Req.WXSceneSession;
						api.sendReq(req);
						
						dismiss();
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						
						WXWebpageObject webpage = new WXWebpageObject();
						webpage.webpageUrl = shareUrl;
						WXMediaMessage msg = new WXMediaMessage(webpage);
						msg.title = acTitle + "";
						msg.description = shareDesc;
						msg.setThumbImage(loadedImage);
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = String.valueOf(System
								.currentTimeMillis());
						req.message = msg;
						req.scene = SendMessageToWX.Req.WXSceneSession;
						api.sendReq(req);
						dismiss();
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) { }
				});

			} else {
				// When WeChat is missing, nothing loads and the dialog stays open behind the
				// toast.
				activity.showToast("您未安装微信客户端，请安装后再分享");
			}
			break;
		case R.id.dialog_share_py_img:
			if (api == null) {
				api = WXAPIFactory.createWXAPI(activity, WX_APPID, true);
				api.registerApp(WX_APPID);
			}

			if (api.isWXAppInstalled()) {
				// Same flow as the chat share: the same message, the same fallback thumbnail, and
				// dismissal inside the callbacks.
				ImageLoader.getInstance().loadImage(image, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) { }

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						WXWebpageObject webpage = new WXWebpageObject();
						webpage.webpageUrl = shareUrl;
						WXMediaMessage msg = new WXMediaMessage(webpage);
						msg.title = acTitle + "";
						msg.description = shareDesc;
						
						BitmapDrawable drawable = (BitmapDrawable) activity
								.getResources().getDrawable(R.drawable.ac_bg);
						Bitmap thumb = drawable.getBitmap();
						
						msg.setThumbImage(thumb);
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = String.valueOf(System
								.currentTimeMillis());
						req.message = msg;
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
						api.sendReq(req);
						
						dismiss();
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						
						WXWebpageObject webpage = new WXWebpageObject();
						webpage.webpageUrl = shareUrl;
						WXMediaMessage msg = new WXMediaMessage(webpage);
						msg.title = acTitle + "";
						msg.description = shareDesc;
						msg.setThumbImage(loadedImage);
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = String.valueOf(System
								.currentTimeMillis());
						req.message = msg;
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
						api.sendReq(req);
						dismiss();
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) { }
				});

			} else {
				activity.showToast("您未安装微信客户端，请安装后再分享");
			}
			break;
		case R.id.dialog_share_qq_img:
			// Created on the first QQ or Qzone tap and shared by both branches.
			if (mTencent == null) {
				mTencent = Tencent.createInstance(QQ_APPID, activity);
			}

			Bundle params0 = new Bundle();
			// req_type 1 is sent with title, summary, target link and a fixed logo image. QQ takes
			// imageUrl as one string, while Qzone takes a list.
			params0.putInt("req_type", 1);
			params0.putString("title", acTitle + "");
			params0.putString("summary", shareDesc);
			params0.putString("targetUrl", shareUrl);
			params0.putString("imageUrl",
					"http://share.example/logo.png");
			params0.putString("appName", "欢乐周末");
			// Cancel and error both show the failure toast; only onComplete reports success.
			mTencent.shareToQQ(activity, params0, new IUiListener() {
				@Override
				public void onCancel() {
					activity.showToast("分享失败！");
				}

				@Override
				public void onComplete(Object arg0) {
					activity.showToast("分享成功！");
				}

				@Override
				public void onError(UiError arg0) {
					activity.showToast("分享失败！");
				}
			});

			// Closes right after the share call, without waiting for the listener.
			dismiss();

			break;
		case R.id.dialog_share_qzon_img:
			if (mTencent == null) {
				mTencent = Tencent.createInstance(QQ_APPID, activity);
			}

			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", acTitle + "");
			params.putString("summary", shareDesc);
			params.putString("targetUrl", shareUrl);
			// Qzone receives imageUrl as a string list holding the single logo link.
			ArrayList<String> imageUrls = new ArrayList<String>();
			imageUrls.add("http://share.example/logo.png");
			params.putStringArrayList("imageUrl",
					imageUrls);

			mTencent.shareToQzone(activity, params, new IUiListener() {
				@Override
				public void onCancel() {
					activity.showToast("分享失败！");
				}

				@Override
				public void onComplete(Object arg0) {
					activity.showToast("分享成功！");
				}

				@Override
				public void onError(UiError arg0) {
					activity.showToast("分享失败！");
				}
			});

			dismiss();

			break;
		case R.id.dialog_share_copy_img:
			if (cmb == null) {
				cmb = (ClipboardManager) activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
			}
			// Only the link is copied; the title and description are not.
			cmb.setText(shareUrl);
			// The toast shows whatever shareUrl held, including when it was never set.
			activity.showToast("复制成功");
			dismiss();
			break;
		case R.id.dialog_share_cancle_layout:
			dismiss();
			break;
		}
	}

	/**
	 * Created on the first Weibo authorization and reused for later ones.
	 */
	public SsoHandler mSsoHandler;

	/**
	 * Built once with the app key, the fixed redirect address and the scope.
	 */
	private AuthInfo mWeiboAuth;

	// 与新浪官方进行API对接的中介
	public IWeiboShareAPI mWeiboShareAPI;

	/**
	 * Posts a status with a picture through StatusesAPI.upload. The text is the title joined
	 * directly to the link, so title "Party" and link "p/1" give "Partyp/1".
	 */
	private void sinaShare() {
		// Relies on mAccessToken being set, which the Weibo branch of onClick does before calling.
		if (statusesAPI == null) {
			statusesAPI = new StatusesAPI(activity, SINA_APPID, mAccessToken);
		}
		// Same pattern as the WeChat shares: load the image as a bitmap and fall back to
		// ac_bg if loading fails. If loading is cancelled, nothing is posted.
		activity.imageLoader.loadImage(image,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) { }

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) { 

							// The fallback picture when loading fails is the same ac_bg drawable
							// the WeChat shares use.
							BitmapDrawable d = (BitmapDrawable) activity
									.getResources().getDrawable(
											R.drawable.ac_bg);
							Bitmap b = d.getBitmap();
							statusesAPI.upload(acTitle + shareUrl, b,
									null, null, new RequestListener() {
										// Results appear only as toasts, since the dialog was
										// already dismissed when the share started.
										@Override
										public void onWeiboException(
												WeiboException arg0) {
											activity.showToast("分享失败");
										}

										@Override
										public void onComplete(
												String arg0) {
											activity.showToast("分享成功");
										}
									});
					
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {

						
						// The picture loaded from the share image is uploaded with the same status
						// text as the fallback path.
						statusesAPI.upload(acTitle + shareUrl, loadedImage, null,
								null, new RequestListener() {
									@Override
									public void onWeiboException(
											WeiboException arg0) {
										activity.showToast("分享失败");
									}

									@Override
									public void onComplete(String arg0) {
										activity.showToast("分享成功");
									}
								});
					

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) { }

				});

	}
}

/*
 * Main screen of the app: a bottom bar of six tabs, each backed by a fragment that is created on
 * first use and then only hidden or shown inside one container. On creation it lays out the tabs,
 * selects tab 0, asks for the user's profile, offers an update from cached version data and posts
 * device info. A back press shows a hint and arms a two second window, and a second press inside
 * it finishes the activity. The nested DownloadThread is a single reusable download worker: the
 * update dialog sets its URL and starts it, and it saves the APK to storage and opens the system
 * installer.
 */
package com.evrelin.client.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kumi.R;
import com.google.gson.Gson;
import com.evrelin.base.vo.LoginResult;
import com.evrelin.base.vo.LoginVO;
import com.evrelin.base.vo.VersionResult;
import com.evrelin.client.common.BaseApplication;
import com.evrelin.client.common.DeviceInfo;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.home.fragment.AcFragment;
import com.evrelin.client.home.fragment.FoundFragment;
import com.evrelin.client.home.fragment.HomeFragment;
import com.evrelin.client.home.fragment.NearFragment;
import com.evrelin.client.home.fragment.RecommendFragment;
import com.evrelin.client.home.fragment.UserFragment;
import com.evrelin.client.other.controller.GetInfoController;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilFileManage;
import com.evrelin.client.uitl.UtilGsonTransform;
import com.evrelin.client.uitl.UtilKumi;
import com.evrelin.client.uitl.UtilMD5Encryption;
import com.evrelin.client.uitl.UtilSPutil;
import com.evrelin.manager.CountManager;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

	

	/**
	 * Receives the delayed message that exit() sends and clears isExit, so a back press more than
	 * two seconds after the first one only shows the hint again.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit=false;
		}
	};
	private RelativeLayout home_layout;
	private RelativeLayout ac_layout;
	private RelativeLayout recommend_layout;
	private RelativeLayout near_layout;
	private RelativeLayout me_layout;
	
	private TextView home_txt;
	private TextView ac_txt;
	private TextView recommend_txt;
	private TextView near_txt;
	private TextView me_txt;
	
	
	private ImageView home_img;
	private ImageView ac_img;
	private ImageView recommend_img;
	private ImageView near_img;
	private ImageView me_img;
	private RelativeLayout activity_main_found;
	private ImageView found_img;
	private TextView found_txt;

	private HomeFragment homeFragment;
	private AcFragment acFragment;
	private RecommendFragment rcFragment;
	private UserFragment userFragment;
	private NearFragment nearFragment;
	private FoundFragment foundFragment;

	private FragmentManager manager;

	/**
	 * Red dot on the bottom bar, toggled in onResume by whether a uid is stored.
	 */
	private View msg_point;
	/**
	 * Set by the first back press and cleared by mHandler; finish() runs only while it is true.
	 */
	private boolean isExit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 不恢复旧的 fragment，setTabSelection 会重新创建
		super.onCreate(null);
		setContentView(R.layout.activity_main);
		init();
		// The manager must be set before setTabSelection(0) opens a transaction on it, and init()
		// must run first because setTabSelection styles the bar views.
		manager = getSupportFragmentManager();
		setTabSelection(0);

		// 友盟更新
		UmengUpdateAgent.setUpdateCheckConfig(false);
		UmengUpdateAgent.update(this);
		initInfo();
		startApp();
	}
	
	
	/**
	 * 获取个人信息
	 */
	private void initInfo(){
		// The profile request is only sent when a uid is already known in AppData.
		if(!StrUtil.isEmpty(AppData.uid)){
			Map<String, String> map = new HashMap<String, String>();
			// Signature input is path, time in seconds and uid; for time "1000" and uid "42" the
			// MD5 is taken of "/users.php:1000:kumi42".
			String time = System.currentTimeMillis() / 1000 + "";
			String _s_ = "/users.php:" + time + ":kumi" + AppData.uid;
			map.put("_t_", time);
			map.put("_s_", UtilMD5Encryption.getMd5Value(_s_));
			map.put("uid", AppData.uid);
			map.put("type", "1");
			map.put("act", "14");

			GetInfoController controller=new GetInfoController(HomeActivity.this);
			controller.getInfo(map);
		}
		
		// Cached update info stored as JSON; an empty preference means no update is pending and no
		// dialog is shown.
		String json = UtilKumi.getPreference("VersionResult");
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			final VersionResult versionResult=gson.fromJson(json, VersionResult.class);
			// A dialog appears only when the result has a success part with a non-empty file URL.
			if (versionResult.getSuccess()!=null && !TextUtils.isEmpty(versionResult.getSuccess().getNew_version_file_url())) {
				// A mustUpdate of "1" builds the forced dialog, which has no button to postpone.
				if (TextUtils.equals(versionResult.getSuccess().getMustUpdate(), "1")) {
					//强制升级
					AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
					builder.setTitle("下载更新");
					builder.setMessage(versionResult.getSuccess().getMessage());
					builder.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Clearing the cached info first stops the dialog from coming
									// back on the next launch once the download has begun.
									UtilKumi.savePreference("VersionResult", "");
									DownloadThread.getInstance().init(versionResult.getSuccess().getNew_version_file_url());
									DownloadThread.getInstance().start();
									// 点击以后不能弹出框消失，后台下载
									showToast("开始下载,请稍后。");
									try {
									    // Clears the dialog's private mShowing flag by reflection,
									    // so the dismissal after the click treats it as already
									    // closed and the forced dialog stays up; another tap
									    // reaches DownloadThread.start again, which then does
									    // nothing. A failed lookup is only printed.
									    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
									    field.setAccessible(true);
									    //   将mShowing变量设为false，表示对话框已关闭   
									    field.set(dialog, false);
									} catch (Exception e) {
									    e.printStackTrace();
									}
								}
							});
					builder.show();
				}else {
					//不是强制升级
					AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
					builder.setTitle("下载更新");
					builder.setMessage(versionResult.getSuccess().getMessage());
					builder.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									UtilKumi.savePreference("VersionResult", "");
									DownloadThread.getInstance().init(versionResult.getSuccess().getNew_version_file_url());
									DownloadThread.getInstance().start();
								}
							});
					// Postponing leaves the cached info in place, so the same dialog is offered
					// again at the next onCreate.
					builder.setNeutralButton("稍后升级", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 等会儿升级，什么都不做
						}
					});
					builder.show();
				}
			}
		}
	}
	
	/**
	 * 启动 上传
	 */
	private void startApp() {
		// Posts device info to the counts endpoint, signed the same way as initInfo but with
		// "/counts.php" and the uid from shared preferences instead of AppData.
		Map<String, String> map = DeviceInfo.getDeviceInfo(this,1);
		String uid = UtilSPutil.getInstance(this).getString("uid");
		String time = ((int) (System.currentTimeMillis() / 1000)) + "";
		String _s_ = "/counts.php:" + time + ":kumi" + uid;
		map.put("_s_", UtilMD5Encryption.getMd5Value(_s_));
		map.put("_t_", time);
		// No callback is passed, so the response is not used here.
		ActionController.postData(this, CountManager.class, map, null);
	}
	
	// 获取登录的用户信息
	public void successDeal(LoginResult info) {
		// Stores the login result in AppData and preferences, then writes it as JSON to a file
		// named "users.php" plus uid; AppData.uid is set before that name is built so the file
		// matches the new user.
		LoginVO vo=info.getSuccess();
		AppData.vo=vo;
		AppData.uid=vo.getUid();
		UtilSPutil.getInstance(this).setString("uid", vo.getUid());
		UtilFileManage.writeSDData(AppData.filePath, "users.php"+AppData.uid, UtilGsonTransform.toJson(info));
	}

	/**
	 * 底部菜单
	 */
	private void init() {
		
		// Must run after setContentView, since every lookup reads the inflated layout.
		home_layout=(RelativeLayout) findViewById(R.id.activity_main_home);
		ac_layout=(RelativeLayout) findViewById(R.id.activity_main_ac);
		recommend_layout=(RelativeLayout) findViewById(R.id.activity_main_recommend);
		near_layout=(RelativeLayout) findViewById(R.id.activity_main_near);
		me_layout=(RelativeLayout) findViewById(R.id.activity_main_me);
		
		home_img=(ImageView) findViewById(R.id.home_img);
		ac_img=(ImageView) findViewById(R.id.ac_img);
		recommend_img=(ImageView) findViewById(R.id.recommend_img);
		near_img=(ImageView) findViewById(R.id.near_img);
		me_img=(ImageView) findViewById(R.id.me_img);
		
		home_txt=(TextView) findViewById(R.id.home_txt);
		ac_txt=(TextView) findViewById(R.id.ac_txt);
		recommend_txt=(TextView) findViewById(R.id.recommed_txt);
		near_txt=(TextView) findViewById(R.id.near_txt);
		me_txt=(TextView) findViewById(R.id.me_txt);
		
		activity_main_found=(RelativeLayout) findViewById(R.id.activity_main_found);
		
		found_img=(ImageView) findViewById(R.id.found_img);
		
		found_txt=(TextView) findViewById(R.id.found_txt);
		
		msg_point=findViewById(R.id.msg_point);
		
		// All six tab layouts go to onClick, which maps each view id to a tab index.
		home_layout.setOnClickListener(this);
		ac_layout.setOnClickListener(this);
		recommend_layout.setOnClickListener(this);
		near_layout.setOnClickListener(this);
		me_layout.setOnClickListener(this);
		activity_main_found.setOnClickListener(this);
		
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		//判断是否登录，显示活动信息
		String uid=UtilSPutil.getInstance(this).getString("uid");
		if(TextUtils.isEmpty(uid)){
			msg_point.setVisibility(View.VISIBLE);
		}else{
			msg_point.setVisibility(View.GONE);
		}
	}
	
	
	
	

	@Override
	public void onClick(View v) {
		// The found tab maps to index 5 and the me tab to 4; each index must match the cases in
		// both setTabSelection and clickfailure.
		switch (v.getId()) {
		case R.id.activity_main_home:
			setTabSelection(0);     //首页
			clickfailure(0);
			break;
		case R.id.activity_main_ac:
			setTabSelection(1);		//活动
			clickfailure(1);
			break;
		case R.id.activity_main_recommend:
			setTabSelection(2);		//课程
			clickfailure(2);
			break;
		case R.id.activity_main_near:
			setTabSelection(3);		//赶集
			clickfailure(3);
			break;
		case R.id.activity_main_found:
			setTabSelection(5);
			clickfailure(5);
			break;
		case R.id.activity_main_me:
			setTabSelection(4);		//我的
			clickfailure(4);
			break;
		}
	}
	
	
	/**
	 * 切换菜单
	 * 
	 * @param index
	 */
	private void setTabSelection(int index) {
		// Resets every tab's look and hides every fragment created so far, then styles the chosen
		// tab and adds its fragment the first time or shows it later; because the field keeps the
		// fragment, each one is added at most once. An index outside 0 to 5 leaves every fragment
		// hidden.
		FragmentTransaction transaction = manager.beginTransaction();
		clearState();
		hideFragments(transaction);
		switch (index) {
		case 0:
			home_layout.setBackgroundResource(R.color.white);
			home_img.setImageResource(R.drawable.ft_home_selected_ic);
			home_txt.setTextColor(getResources().getColor(R.color.menu_txt_color));
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
				transaction.add(R.id.activity_main_frame, homeFragment);
			} else {
				transaction.show(homeFragment);
			}
			break;
		// Tabs 1 to 3 change only background and text colour; their icons are changed neither here
		// nor in clearState.
		case 1:
			ac_layout.setBackgroundResource(R.color.white);
			ac_txt.setTextColor(getResources().getColor(R.color.menu_txt_color));
			if (acFragment == null) {
				acFragment = new AcFragment();
				transaction.add(R.id.activity_main_frame, acFragment);
			} else {
				transaction.show(acFragment);
			}
			break;
		case 2:
			recommend_layout.setBackgroundResource(R.color.white);
			recommend_txt.setTextColor(getResources().getColor(R.color.menu_txt_color));
			if (rcFragment == null) {
				rcFragment = new RecommendFragment();
				transaction.add(R.id.activity_main_frame, rcFragment);
			} else {
				transaction.show(rcFragment);
			}
			break;
		case 3:
			near_layout.setBackgroundResource(R.color.white);
			near_txt.setTextColor(getResources().getColor(R.color.menu_txt_color));
			if (nearFragment == null) {
				nearFragment = new NearFragment();
				transaction.add(R.id.activity_main_frame, nearFragment);
			} else {
				transaction.show(nearFragment);
			}
			break;
		case 5:
			activity_main_found.setBackgroundResource(R.color.white);
			found_img.setImageResource(R.drawable.ft_found_selected_ic);
			found_txt.setTextColor(getResources().getColor(R.color.menu_txt_color));
			if (foundFragment == null) {
				foundFragment = new FoundFragment();
				transaction.add(R.id.activity_main_frame, foundFragment);
			} else {
				transaction.show(foundFragment);
			}
			break;
		case 4:
			me_layout.setBackgroundResource(R.color.white);
			me_img.setImageResource(R.drawable.ft_person_selected_ic);
			me_txt.setTextColor(getResources().getColor(R.color.menu_txt_color));
			if (userFragment == null) {
				userFragment = new UserFragment();
				transaction.add(R.id.activity_main_frame, userFragment);
			} else {
				transaction.show(userFragment);
			}
			break;
		}
		// The transaction is committed asynchronously, so the fragment switch appears after this
		// method returns.
		transaction.commit();
	}
	
	
	
	/**
	 * 恢复状态
	 */
	private void clearState() {
		// Resets the icons of the home, found and me tabs and the text colour of all six tabs,
		// before setTabSelection styles the chosen tab.
		home_img.setImageResource(R.drawable.ft_home_normal_ic);
		found_img.setImageResource(R.drawable.ft_found_normal_ic);
		me_img.setImageResource(R.drawable.ft_person_normal_ic);
		home_txt.setTextColor(getResources().getColor(R.color.menu_txt_color_default));
		ac_txt.setTextColor(getResources().getColor(R.color.menu_txt_color_default));
		recommend_txt.setTextColor(getResources().getColor(R.color.menu_txt_color_default));
		near_txt.setTextColor(getResources().getColor(R.color.menu_txt_color_default));
		me_txt.setTextColor(getResources().getColor(R.color.menu_txt_color_default));
		found_txt.setTextColor(getResources().getColor(R.color.menu_txt_color_default));
	}
	
	
	/**
	 * Fragments still null were never added, so only the created ones are hidden.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if (acFragment != null) {
			transaction.hide(acFragment);
		}
		if (rcFragment != null) {
			transaction.hide(rcFragment);
		}
		if (userFragment != null) {
			transaction.hide(userFragment);
		}
		if (nearFragment != null) {
			transaction.hide(nearFragment);
		}
		if (foundFragment != null) {
			transaction.hide(foundFragment);
		}
	}
	
	
	/**
	 * 切换底部菜单不能连续点击
	 * 
	 * @param index
	 */
	private void clickfailure(int index) {
		// Makes the selected tab unclickable and the other five clickable, so tapping the current
		// tab does not run another transaction; an index outside 0 to 5 leaves every state
		// unchanged.
		switch (index) {
		case 0:
			home_layout.setClickable(false);
			ac_layout.setClickable(true);
			recommend_layout.setClickable(true);
			near_layout.setClickable(true);
			me_layout.setClickable(true);
			activity_main_found.setClickable(true);
			break;
		case 1:
			home_layout.setClickable(true);
			ac_layout.setClickable(false);
			recommend_layout.setClickable(true);
			near_layout.setClickable(true);
			me_layout.setClickable(true);
			activity_main_found.setClickable(true);
			break;
		case 2:
			home_layout.setClickable(true);
			ac_layout.setClickable(true);
			recommend_layout.setClickable(false);
			near_layout.setClickable(true);
			me_layout.setClickable(true);
			activity_main_found.setClickable(true);
			break;
		case 3:
			home_layout.setClickable(true);
			ac_layout.setClickable(true);
			recommend_layout.setClickable(true);
			near_layout.setClickable(false);
			me_layout.setClickable(true);
			activity_main_found.setClickable(true);
			break;
		case 4:
			home_layout.setClickable(true);
			ac_layout.setClickable(true);
			recommend_layout.setClickable(true);
			near_layout.setClickable(true);
			me_layout.setClickable(false);
			activity_main_found.setClickable(true);
			break;
		case 5:
			home_layout.setClickable(true);
			ac_layout.setClickable(true);
			recommend_layout.setClickable(true);
			near_layout.setClickable(true);
			me_layout.setClickable(true);
			activity_main_found.setClickable(false);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key never reaches super.onKeyDown, so the default finish does not run and
		// exit() decides instead.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void exit(){
		// A press at 0 ms sets the flag and queues the reset for 2000 ms; a second press at 1500
		// ms finishes, while one at 2500 ms finds the flag cleared and shows the hint again.
		if (!isExit) {
			isExit=true;
			showToast("再按一次退出程序");
			mHandler.sendEmptyMessageDelayed(0, 2000);
		}else{
			finish();
		}
	}
	
	/**
	 * 下载APK
	 */
	public static class DownloadThread extends Thread {
		/**
		 * The one shared instance; Destroy sets it back to null so the next getInstance builds a
		 * fresh thread, because a finished Thread cannot be started again.
		 */
		private static DownloadThread sDownloadThread = null;
		private static String filePath = "apkDownload";
		private static String fileName = "apkDownload.apk";
		/**
		 * One 1 MiB read buffer shared by the class, filled in chunks by run.
		 */
		private static byte[] buffer = new byte[1024 * 1024];
		private String downloadUrl;

		private DownloadThread() {

		}

		public static DownloadThread getInstance() {
			if (sDownloadThread == null) {
				sDownloadThread = new DownloadThread();
			}
			return sDownloadThread;
		}

		public static void Destroy() {
			if (sDownloadThread != null) {
				sDownloadThread.interrupt();
				sDownloadThread = null;
			}
		}

		/**
		 * Thread.start throws on a thread that has already started, so only the first call from
		 * the dialog starts the download and later taps are ignored.
		 */
		public synchronized void start() {
			// 强制升级的对话框不消失，再次点击时下载已在进行
			if (getState() == State.NEW) {
				super.start();
			}
		}

		/**
		 * Must be called before start, because run opens this URL.
		 */
		public void init(String downloadUrl) {
			this.downloadUrl = downloadUrl;
		}

		/**
		 * Returns null when there is no SD card or when creating the folder or file fails; an
		 * existing APK is deleted first so each download begins with an empty file.
		 */
		public static File createNewApkFile() {
			if (!UtilKumi.hasSDCard()) {
				return null;
			}
			File file = null;
			try {
				File subFilePath = new File(BaseApplication.DIRECTORY_PICTURES, filePath);
				if (!subFilePath.exists()) {
					subFilePath.mkdirs();
				}
				file = new File(subFilePath, fileName);
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
			} catch (Exception e) {
				file = null;
			}
			return file;
		}

		/**
		 * Rebuilds the same path createNewApkFile uses and opens it with the APK MIME type;
		 * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
		 * context, not from an activity.
		 */
		public static void installApk() {
			File filePath1 = new File(BaseApplication.DIRECTORY_PICTURES, filePath);
			File mFile = new File(filePath1 + "/" + fileName);
			if (fileName.endsWith(".apk")) {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(mFile),
						"application/vnd.android.package-archive");
				BaseApplication.context.startActivity(intent);
			}
		}

		/**
		 * Connects with 30 second connect and read timeouts, copies the stream into the file until
		 * read returns -1, then starts the installer; any failure is only printed.
		 */
		public void run() {
			try {
				URL url = new URL(downloadUrl);
				HttpURLConnection httpurlconnection = (HttpURLConnection) url
						.openConnection();
				httpurlconnection.setConnectTimeout(30000);// 设置超时时间
				httpurlconnection.setReadTimeout(30000);
				httpurlconnection.connect();
				InputStream inputstream = httpurlconnection.getInputStream();
				if (null != inputstream) {
					// When no file could be created, the null file makes the RandomAccessFile
					// constructor throw, and the catch below handles it like any other failure.
					File file = createNewApkFile();
					// Mode "rwd" makes each write of file content reach storage synchronously.
					RandomAccessFile randomfile = new RandomAccessFile(file,
							"rwd");
					int length;
					while ((length = inputstream.read(buffer)) != -1) {
						randomfile.write(buffer, 0, length);
					}
					installApk();
					inputstream.close();
					randomfile.close();
				}
			} catch (Exception mException) {
				mException.printStackTrace();
			} finally {
				// Runs on success and on failure, releasing the singleton so a later update can
				// start a new download.
				Destroy();
			}
		}

	}
	
}

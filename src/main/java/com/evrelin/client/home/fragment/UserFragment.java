/*
 * Runs the user-center screen inside HomeActivity. Whether a "uid" is stored in preferences
 * decides if the logged-in or logged-out layout is shown, and each resume refetches the coupon
 * count, points and unread-message count through signed ActionController requests. One onClick
 * switch routes every tap, sending users with no uid to LoginActivity with action 0. Changing the
 * avatar is a chain of activity results: camera or gallery (request 0 or 1), then crop (request
 * 2), then a preview, a background upload and a rewrite of the cached user info. The isCamera flag
 * stops the next layout refresh from overwriting a freshly cropped preview.
 */
package com.evrelin.client.home.fragment;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.HeadResult;
import com.evrelin.base.vo.JFData;
import com.evrelin.base.vo.MessageNumResult;
import com.evrelin.base.vo.MinePicVO;
import com.evrelin.client.camera.CameraActivity;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.CollectActivity;
import com.evrelin.client.other.InfoActivity;
import com.evrelin.client.other.LoginActivity;
import com.evrelin.client.other.MessageActivity;
import com.evrelin.client.other.MinePicActivity;
import com.evrelin.client.other.RegisterActivity;
import com.evrelin.client.other.SettingActivity;
import com.evrelin.client.other.controller.MinePicController;
import com.evrelin.client.other.dialog.CameraDialog;
import com.evrelin.client.other.manager.MessageManagerNum;
import com.evrelin.client.shopping.ElectronicActivity;
import com.evrelin.client.shopping.ElectronicListResult;
import com.evrelin.client.shopping.OrderActivity;
import com.evrelin.client.shopping.ShoppingTrolleyActivity;
import com.evrelin.client.shopping.ShoppingTrolleyManager;
import com.evrelin.client.time.TimeActivity;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilFileManage;
import com.evrelin.client.uitl.UtilGsonTransform;
import com.evrelin.client.uitl.UtilHttp;
import com.evrelin.client.uitl.UtilMD5Encryption;
import com.evrelin.client.uitl.UtilSPutil;
import com.evrelin.client.view.CircleImageView;
import com.evrelin.manager.JFManager;
import com.evrelin.ui.activity.UserAcActivity;
import com.evrelin.ui.activity.WebViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 个人中心
 */
public class UserFragment extends Fragment implements View.OnClickListener{
	/**
	 * Root view inflated in onCreateView; onActivityCreated finds every child through it, so it
	 * must be set before that callback runs.
	 */
	private View view;
	
	private RelativeLayout
	collect_layout,//收藏
	info_layout,//个人资料
	msg_layout;//消息
	private ImageView
	set_img;//设置
	private RelativeLayout yes_login_layout,no_login_layout,login_btn_layout;//登录布局
	private TextView tv_name;//用户名称
	private CircleImageView iv_head;//头像
	
	/**
	 * Copy of the stored "uid", reloaded on each resume; an empty value means logged out and gates
	 * most click targets.
	 */
	private String uid;
	private View dh_img,electronic_layout;
	TextView tip_tv;
	View nologin_ll;
	private CameraDialog cameraDialog;
	/**
	 * True from a successful crop until the next updateComponent call, which then leaves the
	 * preview bitmap alone instead of reloading the stored avatar URL.
	 */
	private boolean isCamera = false;
	private TextView tv_jf;
	private ImageView iv_mine_pic;//麦田的图片
	private ImageView iv_tree;//我要种树的图片
	private View shopping_layout;//购物车
	private View order_nopay_layout,order_pay_layout;//订单
	private MinePicController controller;//推荐信息控制类
	/**
	 * Stays null until initMinePic receives data; the picture and recommendation clicks check it
	 * before opening MinePicActivity.
	 */
	private MinePicVO picVO;//麦田VO类
	private TextView recomment_tv;//推荐内容
	private View recomment_layout;//推荐
	View msg_point;//消息点
	private TextView ele_num;//电子券数量
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_user, container,false);
		// Returning true consumes any touch that no child handles, so it stops at this fragment's
		// root view.
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		return view;
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		nologin_ll = view.findViewById(R.id.nologin_ll);
		tip_tv = (TextView) view.findViewById(R.id.tip_tv);
		
		msg_layout = (RelativeLayout) view.findViewById(R.id.activity_user_msg_layout);
		
	
		
		dh_img = view.findViewById(R.id.dh_img);
		
		
		collect_layout = (RelativeLayout) view.findViewById(R.id.activity_user_collect_layout);
		info_layout = (RelativeLayout) view.findViewById(R.id.activity_user_info_layout);
		set_img = (ImageView) view.findViewById(R.id.activity_user_set_img);
		yes_login_layout = (RelativeLayout) view.findViewById(R.id.activity_user_login_yes);
		no_login_layout = (RelativeLayout) view.findViewById(R.id.activity_user_login_no);
		login_btn_layout = (RelativeLayout) view.findViewById(R.id.activity_user_login_layout);
		tv_name = (TextView) view.findViewById(R.id.activity_user_name);
		iv_head = (CircleImageView) view.findViewById(R.id.activity_user_touxiang_img);
		recomment_tv = (TextView) view.findViewById(R.id.recomment_tv);
		recomment_layout = view.findViewById(R.id.recomment_layout);
		order_nopay_layout = view.findViewById(R.id.order_nopay_layout);
		order_pay_layout = view.findViewById(R.id.order_pay_layout);
		shopping_layout = view.findViewById(R.id.shopping_layout);
		electronic_layout = view.findViewById(R.id.electronic_layout);
		ele_num = (TextView) view.findViewById(R.id.ele_num);
		msg_point = view.findViewById(R.id.msg_point);

		// The activity entry is wired here without being kept in a field, since only its id is
		// needed in onClick.
		view.findViewById(R.id.activity_user_ac_layout).setOnClickListener(this);
		
		nologin_ll.setOnClickListener(this);
		tv_jf = (TextView) view.findViewById(R.id.tv_jf);
		
		tip_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tip_tv.getPaint().setAntiAlias(true);
		
		//监听
		recomment_layout.setOnClickListener(this);
		order_nopay_layout.setOnClickListener(this);
		order_pay_layout.setOnClickListener(this);
		shopping_layout.setOnClickListener(this);
		dh_img.setOnClickListener(this);
		electronic_layout.setOnClickListener(this);
		
		set_img.setOnClickListener(this);
		login_btn_layout.setOnClickListener(this);
		info_layout.setOnClickListener(this);
		collect_layout.setOnClickListener(this);
		msg_layout.setOnClickListener(this);
		
		// The uid must be read before updateComponent, because it decides which layout becomes
		// visible.
		uid = UtilSPutil.getInstance(getActivity()).getString("uid");
		
		updateComponent();
		//加载麦田数据
		iv_mine_pic = (ImageView) view.findViewById(R.id.iv_minepic);
		iv_mine_pic.setOnClickListener(this);
		controller = new MinePicController(UserFragment.this);
		// Starts loading the recommendation data; until initMinePic is given a result,
		// recomment_tv keeps its layout text.
		controller.getData();
		
		iv_tree = (ImageView) view.findViewById(R.id.iv_tree);
		iv_tree.setOnClickListener(this);
		
		iv_head.setOnClickListener(this);
		
	}
	/**
	 * 更新界面控件
	 */
	private void updateComponent(){
		// Logged-out state shows the login prompt and the register hint; logged-in state hides
		// both and fills in the name and avatar.
		if(StrUtil.isEmpty(uid)){//没有登录
			no_login_layout.setVisibility(View.VISIBLE);
			yes_login_layout.setVisibility(View.GONE);
			nologin_ll.setVisibility(View.VISIBLE);
		}else{//已经登录
			no_login_layout.setVisibility(View.GONE);
			yes_login_layout.setVisibility(View.VISIBLE);
			nologin_ll.setVisibility(View.GONE);
			// Name and avatar are only filled when cached user info exists; otherwise the views
			// keep whatever they showed before.
			if(AppData.getUserInfoVO()!=null){
				if(!StrUtil.isEmpty(AppData.getUserInfoVO().getName())){
					tv_name.setText(AppData.getUserInfoVO().getName());
				}else{
					tv_name.setText("未设置昵称");
				}
				// After a crop, the stored avatar URL may still be the old one, so this one
				// refresh keeps the local bitmap.
				if(!isCamera){
					if(!StrUtil.isEmpty(AppData.getUserInfoVO().getUser_img())){
						((HomeActivity)getActivity()).imageLoader.displayImage(AppData.getUserInfoVO().getUser_img(), iv_head, options1);
					}else{
						iv_head.setImageResource(R.drawable.touxiang);
					}
				}
			}
			// Reset here so only the single refresh right after a crop is skipped.
			isCamera = false;
		}
	}
	
	/**
	 * Keeps the VO for the click handler and shows its title; picVO must not be null because
	 * getTitle is called on it directly.
	 */
	public void initMinePic(MinePicVO picVO){
		this.picVO = picVO;
		recomment_tv.setText(picVO.getTitle());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Login or logout in another activity changes the stored uid, so it is re-read each time
		// the fragment returns.
		uid = UtilSPutil.getInstance(getActivity()).getString("uid");
		updateComponent();
		System.out.println("userFragment----resume");
		// The three counts are fetched only for a logged-in user; when logged out, only the coupon
		// text is cleared, and the points text and message dot keep their last state.
		if(!TextUtils.isEmpty(uid)){
			getEleNum();
			getJfNum();
			getReadNum();
		}else{
			ele_num.setText("");
		}
	}
	
	/**
	 * Signed coupon-count request: _s_ is the MD5 of path, ":", seconds timestamp, ":", the fixed
	 * key string, then uid. For example, time 1700000000 and uid "42" sign
	 * "/order.php:1700000000:" followed by the key and "42".
	 */
	private void getEleNum() {
		Map<String, String> map = new HashMap<String, String>();
		BaseActivity ac = (BaseActivity) getActivity();
		String uid = UtilSPutil.getInstance(getActivity()).getString("uid");
		// Milliseconds are divided down to whole seconds, and the same value is sent as _t_, so
		// the signed string and the sent timestamp match.
		String time = (int) (System.currentTimeMillis()/1000) + "";
		String str = "/order.php" + ":" + time +":"+ "YOUR_SIGN_KEY" + uid;
		map.clear();
		map.put("act", "13");
		map.put("uid", uid);
		map.put("page", "0");
		map.put("_s_", UtilMD5Encryption.getMd5Value(str));
		map.put("_t_", time);
		map.put("android:type", "6");
		ActionController.postData(ac, ShoppingTrolleyManager.class, map,
				new BaseResultListener(ac) {
					public void onSuccess(Object result) {
						super.onSuccess(result);
						if (result != null) {
							ElectronicListResult data = (ElectronicListResult) result;
							// A total of 0 blanks the text; otherwise it shows the unused count,
							// for example "3张未使用" when getTotalNoUsed returns 3.
							if(data.success.total != 0){
								ele_num.setText(data.success.getTotalNoUsed()+"张未使用");
							}else{
								ele_num.setText("");
							}
						}
					}
				});
	}
	/**
	 * Same signing scheme as getEleNum, but over "/message.php" with act "num".
	 */
	private void getReadNum(){
		Map<String, String> map = new HashMap<String, String>();
		BaseActivity ac=(BaseActivity) getActivity();
		String uid = UtilSPutil.getInstance(getActivity()).getString("uid");
		String time=(System.currentTimeMillis()/1000)+"";
		String str = "/message.php:" + time +":"+ "YOUR_SIGN_KEY" + uid;
		map.clear();
		map.put("act", "num");
		map.put("uid", uid);
		map.put("_s_", UtilMD5Encryption.getMd5Value(str));
		map.put("_t_", time);
		ActionController.postData(ac, MessageManagerNum.class, map, new BaseResultListener(ac){
            public void onSuccess(Object result) {
                super.onSuccess(result);
                if(result!=null){
                	MessageNumResult data=(MessageNumResult) result;
                	// A num of "5" shows the red dot and "0" hides it; a missing success object or
                	// an empty num also hides it.
                	if(data.success!=null&&!TextUtils.isEmpty(data.success.num)){
                		int num = Integer.valueOf(data.success.num);
                		if(num>0){
                			msg_point.setVisibility(View.VISIBLE);
                		}else{
                			msg_point.setVisibility(View.GONE);
                		}
                	}else{
                		msg_point.setVisibility(View.GONE);
                	}
                }
            }
        });
	}
	/**
	 * Same signing scheme over "/points.php" with act "12"; the reply's score string goes straight
	 * into tv_jf.
	 */
	private void getJfNum() {
		Map<String, String> map = new HashMap<String, String>();
		BaseActivity ac=(BaseActivity) getActivity();
		String uid = UtilSPutil.getInstance(getActivity()).getString("uid");
		String time=(System.currentTimeMillis()/1000)+"";
		String str = "/points.php:" + time +":"+ "YOUR_SIGN_KEY" + uid;
		map.clear();
		map.put("act", "12");
		map.put("uid", uid);
		map.put("_s_", UtilMD5Encryption.getMd5Value(str));
		map.put("_t_", time);
		ActionController.postData(ac, JFManager.class, map, new BaseResultListener(ac){
            public void onSuccess(Object result) {
                super.onSuccess(result);
                if(result!=null){
                	JFData data=(JFData) result;
                	// A missing or empty score is shown as "0" rather than left blank.
                	if(data.success!=null&&!TextUtils.isEmpty(data.success.score)){
                		tv_jf.setText(data.success.score);
                	}else{
                		tv_jf.setText("0");
                	}
                }
            }
        });
	}
	
	@Override
	public void onPause() {
		super.onPause();
		System.out.println("userFragment-----pause");
	}
	
	/**
	 * Avatar options: touxiang is shown while loading, on an empty URI and on failure. There is a
	 * 1000 ms delay, memory and disk caching, and RGB_565 decoding to halve the per-pixel memory
	 * compared with ARGB_8888.
	 */
	DisplayImageOptions options1 = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.touxiang) //设置图片在下载期间显示的图片
	.showImageForEmptyUri(R.drawable.touxiang)//设置图片Uri为空或是错误的时候显示的图片
	.showImageOnFail(R.drawable.touxiang) //设置图片加载/解码过程中错误时候显示的图片
	.resetViewBeforeLoading(true)//设置图片在下载前是否重置，复位
	.delayBeforeLoading(1000)//下载前的延迟时间
	.cacheInMemory(true) //设置下载的图片是否缓存在内存中
	.cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
	.considerExifParams(false) //是否考虑JPEG图像EXIF参数（旋转，翻转）
	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片以如何的编码方式显示
	.bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
	.build();//构建完成
	
	/**
	 * Same settings as options1, but with ad_bg as the placeholder image.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.ad_bg) //设置图片在下载期间显示的图片
	.showImageForEmptyUri(R.drawable.ad_bg)//设置图片Uri为空或是错误的时候显示的图片
	.showImageOnFail(R.drawable.ad_bg) //设置图片加载/解码过程中错误时候显示的图片
	.resetViewBeforeLoading(true)//设置图片在下载前是否重置，复位
	.delayBeforeLoading(1000)//下载前的延迟时间
	.cacheInMemory(true) //设置下载的图片是否缓存在内存中
	.cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
	.considerExifParams(false) //是否考虑JPEG图像EXIF参数（旋转，翻转）
	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片以如何的编码方式显示
	.bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
	.build();//构建完成
	
	

	@Override
	public void onClick(View v) {
		// The fragment is also passed to CameraDialog as its listener, so the dialog's take-photo,
		// pick and cancel ids are handled in this same switch.
		switch (v.getId()) {
		case R.id.activity_user_touxiang_img://用户头像
			// The dialog is created lazily on the first avatar tap and reused afterwards.
			if(cameraDialog == null){
				cameraDialog = new CameraDialog(getActivity(),this);
			}
			cameraDialog.show();
			break;
		case R.id.activity_user_set_img://设置
			((HomeActivity)getActivity()).intent(SettingActivity.class);
			break;
		case R.id.activity_user_info_layout://个人资料详情
			// Login gate used by several cases: with no uid, show a toast and open LoginActivity
			// with action 0 instead of the target.
			if(!StrUtil.isEmpty(uid)){
				((HomeActivity)getActivity()).intent(InfoActivity.class);
			}else{
				((HomeActivity)getActivity()).showToast("请登录!");
				Bundle bundle = new Bundle();
				bundle.putInt("action", 0);
				((HomeActivity)getActivity()).intent(LoginActivity.class,bundle);
			}
			break;
		case R.id.activity_user_collect_layout://收藏
			((HomeActivity)getActivity()).intent(CollectActivity.class);
			break;
		case R.id.activity_user_msg_layout://消息
			if(!StrUtil.isEmpty(uid)){
				((HomeActivity)getActivity()).intent(MessageActivity.class);
			}else{
				((HomeActivity)getActivity()).showToast("请登录!");
				Bundle bundle = new Bundle();
				bundle.putInt("action", 0);
				((HomeActivity)getActivity()).intent(LoginActivity.class,bundle);
			}
			break;
		case R.id.activity_user_login_layout://登录布局
			Bundle bundle = new Bundle();
			bundle.putInt("action", 0);
			((HomeActivity)getActivity()).intent(LoginActivity.class,bundle);
			break;
		case R.id.activity_user_ac_layout://我参加的活动
			if(!StrUtil.isEmpty(uid)){
				((HomeActivity)getActivity()).intent(UserAcActivity.class);
			}else{
				((HomeActivity)getActivity()).showToast("请登录!");
				Bundle bundle1 = new Bundle();
				bundle1.putInt("action", 0);
				((HomeActivity)getActivity()).intent(LoginActivity.class,bundle1);
			}
			
			break;
		// The picture and the recommendation row fall through to the same handler.
		case R.id.iv_minepic:
		case R.id.recomment_layout://推荐
			if(picVO!=null){
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("vo", picVO);
				((HomeActivity)getActivity()).intent(MinePicActivity.class, mBundle);
			}else{
				((HomeActivity)getActivity()).showToast("网络不稳定，图片无法加载");
			}
			break;
		case R.id.iv_tree://我要种树
			((HomeActivity)getActivity()).intent(TimeActivity.class);
			break;
		case R.id.nologin_ll://未登陆提示点击
			((BaseActivity)getActivity()).intent(RegisterActivity.class);
			break;
		case R.id.electronic_layout://电子券
			if (!StrUtil.isEmpty(uid)) {
				Intent order_intent = new Intent(getActivity(),
						ElectronicActivity.class);
				startActivity(order_intent);
			} else {
				Bundle mBundle = new Bundle();
				mBundle.putInt("action", 0);
				((HomeActivity) getActivity()).intent(LoginActivity.class,
						mBundle);
				((HomeActivity) getActivity()).showToast("请登录!");
			}
			break;
		// The braces scope a local uid that shadows the field. The stored value is re-read and
		// signed over "/shopindex.php" with the same timestamp-and-key scheme, then sent in the
		// shop page URL.
		case R.id.dh_img: {//兑换
			Intent i = new Intent(getActivity(), WebViewActivity.class);
			String uid = UtilSPutil.getInstance(getActivity()).getString("uid");
			String time=(int) (System.currentTimeMillis()/1000)+"";
			String s="/shopindex.php:"+time+":"+"YOUR_SIGN_KEY"+uid;
			i.putExtra("title", "积分商城");
			i.putExtra("url", "http://shop.example/p/shopindex.php?uid="+uid+"&_s_="+UtilMD5Encryption.getMd5Value(s)+"&_t_="+time);
			startActivity(i);
			break;
		}
		case R.id.shopping_layout://购物车
			if (!StrUtil.isEmpty(uid)) {
				Intent shopping_intent = new Intent(getActivity(),
						ShoppingTrolleyActivity.class);
				startActivity(shopping_intent);
			} else {
				Bundle mBundle = new Bundle();
				mBundle.putInt("action", 0);
				((HomeActivity) getActivity()).intent(LoginActivity.class,
						mBundle);
				((HomeActivity) getActivity()).showToast("请登录!");
			}
			break;
		case R.id.order_pay_layout://待支付
			if (!StrUtil.isEmpty(uid)) {
				Intent order_intent = new Intent(getActivity(),
						OrderActivity.class);
				// Both order entries open OrderActivity; only the "isfinih" extra differs, false
				// here and true for order_nopay_layout.
				order_intent.putExtra("isfinih", false);
				startActivity(order_intent);
			} else {
				Bundle mBundle = new Bundle();
				mBundle.putInt("action", 0);
				((HomeActivity) getActivity()).intent(LoginActivity.class,
						mBundle);
				((HomeActivity) getActivity()).showToast("请登录!");
			}
			break;
		case R.id.order_nopay_layout://无需支付
			if (!StrUtil.isEmpty(uid)) {
				Intent order_intent = new Intent(getActivity(),
						OrderActivity.class);
				order_intent.putExtra("isfinih", true);
				startActivity(order_intent);
			} else {
				Bundle mBundle = new Bundle();
				mBundle.putInt("action", 0);
				((HomeActivity) getActivity()).intent(LoginActivity.class,
						mBundle);
				((HomeActivity) getActivity()).showToast("请登录!");
			}
			break;
		case R.id.dialog_camera_taking_pic_layout:// 拍照
			Intent cintent = new Intent(getActivity(), CameraActivity.class);
			// onActivityResult case 0 later opens a file of this same name under
			// AppData.UserImageFile, so the two names must stay equal.
			cintent.putExtra("name", "touxiang.jpg");
			startActivityForResult(cintent, 0);
			cameraDialog.dismiss();
			break;
		case R.id.dialog_camera_select_pic_layout:// 相册
			Intent selectIntent = new Intent(Intent.ACTION_GET_CONTENT);
			selectIntent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			// Request code 1 makes onActivityResult take the chosen image URI from the returned
			// intent.
			startActivityForResult(selectIntent, 1);
			cameraDialog.dismiss();
			break;
		case R.id.dialog_camera_cancle:// 取消
			if (cameraDialog != null) {
				cameraDialog.dismiss();
				
			}
			break;
		}
		
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)  
	{  
		super.onActivityResult(requestCode, resultCode, data);
		// A null result intent ends processing for every request code, including the camera one,
		// whose picture is read from the file instead.
		if(data == null)return;
	 switch (requestCode)  
	 {  
		 case 0:// 拍照
			// The camera result is taken from the known file, not from the intent, and sent on to
			// cropping.
			File picture = new File(AppData.UserImageFile , "touxiang.jpg");  
			startPhotoZoom(Uri.fromFile(picture)); 
			break;
			case 1:// 相册
			startPhotoZoom(data.getData());
			break;
			case 2:// 剪切裁剪
			if (data != null) {
			setPicToView(data);
			}
			break;
			default:
			break;
	 }
	}  
	//裁剪图片  
	private void startPhotoZoom(Uri uri){
	// Crop request: 1:1 aspect, 280×280 output, with return-data asking for the bitmap in the
	// "data" extra, which setPicToView reads when no URI comes back; the result arrives as request
	// code 2.
	Intent intent = new Intent("com.android.camera.action.CROP");
	intent.setDataAndType(uri, "image/*");
	intent.putExtra("crop", "true");
	intent.putExtra("aspectX", 1);
	intent.putExtra("aspectY", 1);
	intent.putExtra("outputX", 280);
	intent.putExtra("outputY", 280);
	intent.putExtra("return-data", true);
	intent.putExtra("noFaceDetection", true); // no face detection
	startActivityForResult(intent, 2);
	}
	/**
	* 保存裁剪之后的图片数据
	* @param picdata
	*/
	private void setPicToView(Intent picdata){
	// A returned URI takes priority: its stream is read fully into bytes and decoded. Without a
	// URI, the "data" extra bitmap is used. If reading fails, mContent stays null, the decode
	// yields null and the method returns without touching the avatar.
	ContentResolver resolver = getActivity().getContentResolver();
	byte[] mContent = null;
	if (picdata != null) {
	Bitmap bmp;
	if (picdata.getData() != null) {
	Uri originalUri = picdata.getData();
	try {
	mContent = readStream(resolver.openInputStream(originalUri));
	
	} catch (FileNotFoundException e) {
	e.printStackTrace();
	} catch (Exception e) {
	e.printStackTrace();
	}
	bmp = getPicFromBytes(mContent, null);
	} else {
	Bundle extras = picdata.getExtras();
	bmp = (Bitmap) extras.get("data");
	}
	if (bmp == null) {
	return;
	}
	iv_head.setImageBitmap(bmp);
	// Set so the updateComponent call in the following onResume keeps this bitmap on screen.
	isCamera = true;
	final Bitmap bitmap = bmp;
	// uploadFile does blocking network I/O, so it runs on a new thread rather than the UI thread.
	new Thread(){
	public void run() {
		String json = uploadFile(bitmap);
		System.out.println(json);
		HeadResult headResult = (HeadResult) UtilGsonTransform.fromJson(json, HeadResult.class);
	
		//更新本地存储的内容
		if(AppData.getUserInfoVO() != null && headResult != null){
			AppData.getUserInfoVO().setUser_img(headResult.getSuccess());
		}
	
		UtilFileManage.writeSDData(AppData.filePath,"users.php"+AppData.uid,UtilGsonTransform.toJson(AppData.getUserInfoVO()));
	}
	}.start();
		
	}
	}
	
	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams; an
	 * empty stream gives a zero-length array.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
	byte[] buffer = new byte[1024];
	int len = -1;
	ByteArrayOutputStream outStream = new ByteArrayOutputStream();
	while ((len = inStream.read(buffer)) != -1) {
	outStream.write(buffer, 0, len);
	}
	byte[] data = outStream.toByteArray();
	outStream.close();
	inStream.close();
	return data;
	}
	
	/**
	 * Null bytes give null; opts only chooses which decodeByteArray overload is used.
	 */
	public static Bitmap getPicFromBytes(byte[] bytes,
	BitmapFactory.Options opts) {
	if (bytes != null)
	if (opts != null) {
	return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,opts);
	} else {
	return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
	return null;
	}
	
	
	/**
	 * <p>
	 * 上传头像图片 需在子线程中调用
	 * </p>
	 * 
	 * @param bitmap
	 *            需要上传的图片
	 * @return 服务器响应的结果
	 */
	private String uploadFile(Bitmap bitmap) {
		// Returns "" when the bitmap is null, the status is not 200 or any exception occurs;
		// callers get the raw reply text otherwise.
		String json = "";
		// 拼接路径
		String url ="http://upload.example/app";
		String time = (System.currentTimeMillis() / 1000) + "";
		// Signed like the other requests, but over "/upload.php" with AppData.uid rather than the
		// uid in preferences, and sent as query parameters.
		String str = "/upload.php" + ":" + time + ":" + "YOUR_SIGN_KEY"
				+ AppData.uid;
		url += "/upload.php";
		url += "?" + "_s_" + "=" + UtilMD5Encryption.getMd5Value(str);
		url += "&" + "_t_" + "=" + time;
		url += "&" + "uid" + "=" + AppData.uid;
		try {
			URL urlObject = new URL(url);
			HttpURLConnection con = (HttpURLConnection) urlObject.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			DataOutputStream ds = null;
			if (bitmap != null) {
				// 请求体直接写入JPEG数据
				ds = new DataOutputStream(con.getOutputStream());
				// The request body is the bare JPEG at quality 80, with no multipart wrapping.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, ds);
				ds.flush();
				ds.close();
				ds = null;
				// Reading the response code after the body is closed completes the request and
				// gives the status checked next.
				int responseCode = con.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					String content_encode = con.getContentEncoding();
					InputStream inputStream = con.getInputStream();
					InputStream remoteIn = null;
					// The body is unzipped only when Content-Encoding is exactly "gzip"; any other
					// value is read as is.
					if ("gzip".equals(content_encode)) {
						BufferedInputStream bis = new BufferedInputStream(
								inputStream);
						remoteIn = new GZIPInputStream(bis);
					} else {
						remoteIn = inputStream;
					}
					json = UtilHttp.changeInputStream2String(remoteIn);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}

/*
 * Sends one share to WeChat (Moments or a chat) or to Weibo, chosen by the launching intent's
 * "share" extra, then closes. initSdks registers both SDKs and hands them the launching intent, so
 * this activity also receives their result callbacks (onResp for WeChat, onResponse for Weibo).
 * WeChat shares build either an image message from a file or default drawable, or a webpage
 * message with a thumbnail. The Weibo path checks that the app is installed, uses a stored valid
 * token or starts SSO authorization, and then picks a multi-part or single message by the client's
 * API level. Each result is reported with a toast before the activity finishes.
 */
package com.calrolin.sticker.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.umeng.analytics.MobclickAgent;
import com.calrolin.sticker.StickerApp;

import mobi.wemm.tt.camera.R;

import unnamed.SingleMediaMessage;
import unnamed.MultiMediaMessage;
import unnamed.WeiboResponse;
import unnamed.WeiboResponseListener;
import unnamed.WeiboApi;
import unnamed.SingleMediaRequest;
import unnamed.MultiMediaRequest;
import unnamed.WeiboApiFactory;
import unnamed.WeiboAuthInfo;
import unnamed.WeiboAuthToken;
import unnamed.SsoHandler;
import unnamed.UniqueIdUtil;
import unnamed.WeiboTokenStore;
import unnamed.BitmapUtil;
import unnamed.ShareUtil;
import unnamed.WeiboAuthListener;
import unnamed.ShareSdk;
import unnamed.ShareSdkFactory;

public class WXEntryActivity extends Activity implements View.OnClickListener, IWXAPIEventHandler, WeiboResponseListener {
	// 微信
	private IWXAPI wxApi;
	// app中想要分享的图片的路径
	private String imagePath = "";

	// 微博
	private WeiboApi weiboApi = null;

	private SsoHandler ssoHandler;
	private WeiboAuthInfo authInfo;
	private WeiboAuthToken token;

	// true--分享为贴图，false--分享默认内容
	private boolean shareType = false;

	/**
	 * Created once, when the class is initialised, and shared by all instances.
	 */
	public static ShareSdk shareSdk = ShareSdkFactory.getService();

	/**
	 * Set only for the two WeChat cases; when true, onResume finishes the activity.
	 */
	private boolean actDisOnResume = false;

	public static WeiboAuthToken getWeiboToken(WXEntryActivity activity) {
		return activity.token;
	}

	public static void setWeiboToken(WXEntryActivity activity, WeiboAuthToken token) {
		activity.token = token;
	}

	public static void requestShareWeibo(WXEntryActivity activity) {
		activity.shareWeibo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		initSdks();
		Intent intent = getIntent();
		if (intent != null) {
			// Any code other than 1, 2 or 3 (including the default 0) sends nothing and leaves the
			// activity open.
			int shareCode = intent.getIntExtra("share", 0);
			shareType = intent.getBooleanExtra("shareType", false);
			// This may be null when the extra is absent; shareImageToWeixin treats null and empty
			// alike and falls back to the default drawable.
			imagePath = intent.getStringExtra("imagePath");
			// 1--微信朋友圈，2--微信好友，3--微博
			switch (shareCode) {
			case 1:
				actDisOnResume = true;
				share(true, shareType);
				break;
			case 2:
				actDisOnResume = true;
				share(false, shareType);
				break;
			case 3:
				shareViaWeibo();
				break;
			}
		}
	}

	@Override
	public void onResume() {
		Log.e("WXEntryActivity", "onResume");
		super.onResume();
		MobclickAgent.onResume(this);
		if (actDisOnResume) {
			finish();
		}
	}

	/**
	 * Must run before any share call, because it creates wxApi, weiboApi and ssoHandler. Passing
	 * the launching intent to both SDK handlers lets a relaunch by either client deliver its
	 * result to onResponse or onResp.
	 */
	private void initSdks() {
		authInfo = new WeiboAuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		ssoHandler = new SsoHandler(this, authInfo);
		weiboApi = WeiboApiFactory.createWeiboApi(this, "YOUR_WEIBO_APP_KEY");
		weiboApi.registerApp();
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		Intent intent = getIntent();
		weiboApi.handleWeiboResponse(intent, this);
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The SSO handler gets the result first so it can complete authorization; the activity
		// then closes whatever the result code was.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallback(requestCode, resultCode, data);
		}
		onBackPressed();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent is not processed; its arrival just closes the activity.
		onBackPressed();
	}

	@Override
	public void onResponse(WeiboResponse response) {
		// Codes 0, 1 and 2 show success, cancel and failure toasts; any other code shows nothing,
		// but the activity still finishes.
		switch (response.code) {
		case 0:
			Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(this, getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + response.message, Toast.LENGTH_LONG).show();
			break;
		}
		finish();
	}

	private String buildTransaction(final String type) {
		// Each transaction is the type prefix followed by the current millis, e.g. "img" with
		// 123456 gives "img123456"; a null type gives the bare millis.
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		int result = 0;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		// Any outcome other than success resets "isHaveShare" to false in the "user_info"
		// preferences; success leaves that flag unchanged.
		if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
			SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("isHaveShare", false);
			editor.commit();
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		onBackPressed();
	}

	public void share(boolean isTimelineCb, boolean type) {
		// ShareUtil.onShareStart runs before either send. Then `type` picks an image message
		// (true) or a webpage message (false).
		ShareUtil.onShareStart(this);
		if (type) {
			shareImageToWeixin(isTimelineCb);
		} else {
			shareWebpageToWeixin(isTimelineCb);
		}
	}

	private void shareViaWeibo() {
		boolean pass = weiboApi.isWeiboAppInstalled();
		if (pass) {
			// The token is kept in the field, so it is the one shareWeibo and the accessors see.
			token = WeiboTokenStore.readToken(this);
			if (token != null && token.isValid()) {
				shareWeibo();
			} else {
				ssoHandler.authorize(new WeiboAuthListener(this));
			}
		} else {
			Toast.makeText(this, R.string.uninstall_weibo, Toast.LENGTH_LONG).show();
		}
	}

	private void shareWeibo() {
		int supportVersion = weiboApi.getSupportApiLevel();
		// Clients reporting a support level of at least 10351 get the combined text, image and
		// webpage message; lower levels get only the webpage object.
		if (supportVersion >= 10351) {
			sendWeiboMultiMessage();
		} else {
			sendWeiboTextMessage();
		}
	}

	/**
	 * 创建网页消息对象。
	 * 
	 * @return 网页消息对象。
	 */
	private WebpageObject buildWebpageObject() {
		WebpageObject webpage = new WebpageObject();

		webpage.identify = UniqueIdUtil.generateGuid();

		webpage.title = getString(R.string.share_weibo);

		webpage.description = getString(R.string.share_weibo);

		// Only the 150x150 thumbnail goes into the object; the default drawable is decoded just to
		// be scaled.
		Bitmap bitmap = null;
		if (shareType) {
			bitmap = StickerApp.shareBitmap;
		} else {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.juju_share);
		}
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
		// 贴图位图之后还要用于图片消息，不在此回收
		if (!shareType) {
			bitmap.recycle();
		}
		webpage.setThumbImage(thumbBmp);
		webpage.actionUrl = "https://www.baidu.com";
		webpage.defaultText = "Webpage 默认文案";

		return webpage;
	}

	/**
	 * 发送图片和文字至微博
	 */
	private void sendWeiboMultiMessage() {
		// This bundles the webpage object, the share text and a full image into one request, using
		// the same sticker or default image choice as the webpage thumbnail.
		MultiMediaMessage message = new MultiMediaMessage();
		message.webpageObject = buildWebpageObject();
		TextObject textObject = new TextObject();
		textObject.text = getString(R.string.share_weibo);
		message.textObject = textObject;
		ImageObject imageObject = new ImageObject();

		Bitmap bmp = null;
		if (shareType) {
			bmp = StickerApp.shareBitmap;
		} else {
			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.juju_share);
		}
		imageObject.setImage(bmp);
		bmp.recycle();
		message.imageObject = imageObject;
		MultiMediaRequest request = new MultiMediaRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = message;
		weiboApi.sendMultiMessage(this, request);
	}

	/**
	 * 发送网页消息到微博(旧版本微博客户端)
	 */
	private void sendWeiboTextMessage() {
		SingleMediaMessage message = new SingleMediaMessage();
		message.webpageObject = buildWebpageObject();
		SingleMediaRequest request = new SingleMediaRequest();
		// The transaction is the bare current millis, with no type prefix.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = message;
		weiboApi.sendSingleMessage(this, request);
	}

	/**
	 * 分享图片到微信，没有图片路径时使用默认图片
	 * 
	 * @param isTimelineCb true时分享到朋友圈
	 */
	private void shareImageToWeixin(boolean isTimelineCb) {
		Bitmap bitmap = null;
		// When no image path was passed, the default drawable is shared.
		if (TextUtils.isEmpty(imagePath)) {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.juju_share);
		} else {
			bitmap = BitmapUtil.decodeFile(imagePath);
		}
		// The thumbnail is scaled before the source is recycled, and it is what
		// BitmapUtil.toThumbData turns into the message's thumbData bytes.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
		WXImageObject imageObject = new WXImageObject(bitmap);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imageObject;
		bitmap.recycle();
		msg.thumbData = BitmapUtil.toThumbData(thumbBmp, 32.0F);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		// isTimelineCb true posts to Moments; false sends to a chat session.
		req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		wxApi.sendReq(req);
	}

	/**
	 * The webpage share always uses the default drawable for its thumbnail and ignores imagePath
	 * and the sticker bitmap.
	 */
	private void shareWebpageToWeixin(boolean isTimelineCb) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "https://www.baidu.com";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = getString(R.string.share_weixin);
		msg.description = getString(R.string.share_weixin);

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.juju_share);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
		bitmap.recycle();
		msg.thumbData = BitmapUtil.toThumbData(thumbBmp, 32.0F);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		wxApi.sendReq(req);
	}
}

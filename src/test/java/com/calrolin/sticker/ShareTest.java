/*
 * Robolectric tests of sharing a finished picture. The path runs from the preview's share popup to
 * WXEntryActivity, which saves the picture and sends it to WeChat or Weibo; the tests also cover
 * WeChat's answer and a Weibo sign-in. Every hand-off is an intent, so each step is read from the
 * shadow's next started activity. The isHaveShare flag in user_info is set when the WeChat request
 * goes out and cleared by the cancel answer.
 */
package com.calrolin.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.PopupWindow;

import com.calrolin.sticker.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import mobi.wemm.tt.camera.R;
import unnamed.MultiMediaRequest;
import unnamed.ShareUtil;
import unnamed.WeiboApi;
import unnamed.WeiboTokenStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

	/**
	 * Starts the share screen directly with a share code. Code 3 takes the Weibo path in these
	 * tests, and the preview sends code 2 for a WeChat friend.
	 */
	private static WXEntryActivity share(int code) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra("share", code).putExtra("shareType", true);
		return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
	}

	/**
	 * Reads the share flag, which defaults to false.
	 */
	private static boolean haveShare() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).getBoolean("isHaveShare", false);
	}

	private static ActivityController<PreviewActivity> preview() {
		// Sets a 300 by 200 result for the preview. Pressing share then opens the popup that tap
		// reads.
		StickerApp.resultBitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		ActivityController<PreviewActivity> preview = Robolectric.buildActivity(PreviewActivity.class).setup();
		preview.get().findViewById(R.id.btn_share).performClick();
		return preview;
	}

	private static Intent tap(PreviewActivity preview, int button) {
		// The popup is looked up as the application's latest PopupWindow. The pressed button then
		// starts WXEntryActivity from the preview.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(button).performClick();
		return shadowOf(preview).getNextStartedActivity();
	}

	@Test
	public void previewSavesAndSharesToWeChatFriend() {
		PreviewActivity preview = preview().get();
		Intent intent = tap(preview, R.id.fragment_share_bottom_content_wechat);
		assertEquals(2, intent.getIntExtra("share", 0));
		File picture = new File(intent.getStringExtra("imagePath"));
		// The picture must be saved as a file directly inside ROOT_PATH, and its path is passed as
		// imagePath.
		assertEquals(new File(ShareUtil.ROOT_PATH), picture.getParentFile());
		assertTrue(picture.isFile());

		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
		Intent toWeChat = shadowOf(entry).getNextStartedActivity();
		assertEquals(IWXAPI.WECHAT_PACKAGE, toWeChat.getPackage());
		// The request travels serialized under EXTRA_REQUEST. It must target a chat session, carry
		// an image object, and have a thumbnail of at most 32 * 1024 = 32768 bytes.
		SendMessageToWX.Req req = (SendMessageToWX.Req) toWeChat.getSerializableExtra(IWXAPI.EXTRA_REQUEST);
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertTrue(req.message.mediaObject instanceof WXImageObject);
		assertTrue(req.message.thumbData.length <= 32 * 1024);
		// Only the one request to WeChat may be started.
		assertNull(shadowOf(entry).getNextStartedActivity());
		assertTrue(haveShare());

		BaseResp resp = new BaseResp();
		resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		// A new WXEntryActivity gets WeChat's cancelled response. It must clear the flag, show the
		// cancel toast and finish.
		Intent answer = new Intent(preview, WXEntryActivity.class).putExtra(IWXAPI.EXTRA_RESPONSE, resp);
		WXEntryActivity back = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
		assertFalse(haveShare());
		assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
		assertTrue(back.isFinishing());
	}

	@Test
	public void weiboWithoutTheAppOnlySaysSo() {
		// No Weibo package is installed, so the share must only show the not-installed text and
		// start nothing.
		WXEntryActivity entry = share(3);
		assertEquals(entry.getString(R.string.uninstall_weibo), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(entry).getNextStartedActivity());
	}

	@Test
	public void weiboSignInStoresTokenAndSendsMultiMessage() {
		PackageInfo weibo = new PackageInfo();
		weibo.packageName = WeiboApi.WEIBO_PACKAGE;
		// Installing a package with the Weibo package name makes the app count as present for the
		// share.
		weibo.versionCode = 10351;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);
		ActivityController<PreviewActivity> preview = preview();

		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, tap(preview.get(), R.id.fragment_share_bottom_content_weibo)).setup().get();
		// The preview is paused, as it would be while another activity covers it.
		preview.pause();
		ShadowActivity.IntentForResult signIn = shadowOf(entry).getNextStartedActivityForResult();
		assertEquals(WeiboApi.WEIBO_PACKAGE, signIn.intent.getPackage());
		// The sign-in result gives a token, an expiry of 3600 seconds as a string, and a uid.
		// Receiving it must save a token that is reported valid.
		Intent result = new Intent().putExtra("access_token", "token").putExtra("expires_in", "3600").putExtra("uid", "7");
		shadowOf(entry).receiveResult(signIn.intent, Activity.RESULT_OK, result);

		assertEquals("token", WeiboTokenStore.readToken(entry).token);
		assertTrue(WeiboTokenStore.readToken(entry).isValid());
		// After sign-in, a multi-part message must be sent, carrying text, image data and a web
		// page thumbnail.
		MultiMediaRequest sent = (MultiMediaRequest) shadowOf(entry).getNextStartedActivity().getSerializableExtra(WeiboApi.EXTRA_REQUEST);
		assertNotNull(sent.message.textObject.text);
		assertNotNull(sent.message.imageObject.imageData);
		assertNotNull(sent.message.webpageObject.thumbData);

		// The preview is resumed and its screen drawn once before sharing again. That second Weibo
		// share must start an activity carrying a request.
		preview.resume();
		View screen = preview.get().getWindow().getDecorView();
		screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
		entry = Robolectric.buildActivity(WXEntryActivity.class, tap(preview.get(), R.id.fragment_share_bottom_content_weibo)).setup().get();
		assertNotNull(shadowOf(entry).getNextStartedActivity().getSerializableExtra(WeiboApi.EXTRA_REQUEST));
	}
}

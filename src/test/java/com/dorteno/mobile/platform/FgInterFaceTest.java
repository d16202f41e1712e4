package com.dorteno.mobile.platform;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.UserInfor;
import com.mellerel.presenter.SuperHelper;
import com.talritor.sgdlz.GameTest;
import com.talritor.sgdlz.SanGuo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class FgInterFaceTest extends GameTest {

	/**
	 * The shadow's own list, cleared by GameTest before each test, so index 0 is this test's first
	 * call.
	 */
	private static final List<String> told = ShadowFgInterFace.told;

	@Test
	public void roleLoginSignsInThenOut() throws Exception {
		launch();
		FgInterFace.RoleLogin();
		UserInfor user = SuperHelper.geApi().getUserInfor();
		assertTrue(user.getOpenid().length() > 0);
		assertEquals(asList("onBoLoLoginResult(" + user.getOpenid() + ", 0, " + user.getToken() + ")"), told);

		FgInterFace.RoleLogin();
		assertNull(SuperHelper.geApi().getUserInfor());
		assertEquals("onSwitchAccount(0)", told.get(1));
	}

	@Test
	public void roleReportGoesToTheSdkUnlessTheServerIdIsEmpty() throws Exception {
		launch();
		FgInterFace.RoleLogin();
		// Counting fields from 0, field 2 S12 should give server id 12, field 3 the party, field 4
		// VIP and field 9 the role time; the role id comes from the first argument, not field 0.
		FgInterFace.SetTalkingData(1001, 1, "a1,Liu Bei,S12,Shu,5,1,100,x,200,1600000000,Chengdu");
		GameInfor role = SuperHelper.geApi().getGameInfor();
		assertEquals("createrole", role.getRole_type());
		assertEquals("12", role.getService_id());
		assertEquals("1001", role.getRole_id());
		assertEquals("5", role.getVip());
		assertEquals("Shu", role.getPartyName());
		assertEquals("1600000000", role.getRole_time());

		FgInterFace.SetTalkingData(1001, 6, "a1,Liu Bei,S12,Shu,5,1,100,x,200,1600000000,Chengdu");
		role = SuperHelper.geApi().getGameInfor();
		assertEquals("enterserver", role.getRole_type());

		FgInterFace.SetTalkingData(1002, 1, "a2,Cao Cao,,Wei,3,1,100,x,200,1600000000,Xuchang");
		assertEquals(role, SuperHelper.geApi().getGameInfor());
	}

	@Test
	public void rechargeTellsTheGameWhetherItsOrderWasPaid() throws Exception {
		launch();
		FgInterFace.doRecharge(1, 6, 1001, 7, "S12", "order-1", "Gold");
		SuperHelper.geApi().setPaid(true);
		FgInterFace.doRecharge(1, 6, 1001, 7, "S12", "order-2", "Gold");
		assertEquals(asList("onRechargeResult(order-1, -1)", "onRechargeResult(order-2, 1)"), told);
	}

	@Test
	public void albumPictureIsCroppedUploadedAndItsStoredPathToldToTheGame() throws Exception {
		startServer("[]");
		SanGuo game = launch();
		FgInterFace.SelectPic("1001", base() + "upload", "S12");
		// Item 0 of the chooser is the album.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(2, pick.requestCode);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(game).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		ShadowActivity.IntentForResult crop = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(3, crop.requestCode);
		assertEquals(picked, crop.intent.getData());
		Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(SelectPicture.mTempUri, output);

		// No cropper runs under Robolectric, so the test writes the crop output itself: a 20 by 20
		// PNG.
		FileOutputStream cropped = new FileOutputStream(output.getPath());
		Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, cropped);
		cropped.close();
		shadowOf(game).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		// The upload answers later, so await idles the main looper until the game is told
		// something.
		await(() -> !told.isEmpty());
		String call = told.get(0);
		assertTrue(call, call.startsWith("onSelectPicResult("));
		// Strips the call's name and closing bracket to leave the path the server answered; the
		// server names files uid_random.png, hence the 1001_ prefix.
		File stored = new File(call.substring("onSelectPicResult(".length(), call.length() - 1));
		assertTrue(stored.getName().startsWith("1001_"));
		assertTrue(stored.length() > 0);
	}

	@Test
	public void cameraTakesThePhotoIntoFileNameAndACancelledPhotoIsNotCropped() throws Exception {
		SanGuo game = launch();
		FgInterFace.SelectPic("1001", "http://unused/", "S12");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult photo = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(1, photo.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.intent.getAction());
		assertNotNull(SelectPicture.FileName);
		assertEquals(SelectPicture.getImageContentUri(SelectPicture.FileName),
				photo.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		// A cancelled photo should start no crop.
		shadowOf(game).receiveResult(photo.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(game).getNextStartedActivityForResult());
	}

	@Test
	public void deviceIdIsMadeOnceAndKept() throws Exception {
		SanGuo game = launch();
		String id = FgInterFace.getIMEI(game);
		assertTrue(id, id.matches("\\[fake\\][0-9a-f]{32}"));
		// Dropping the cached value forces a fresh lookup; getting the same id back shows it was
		// kept beyond that field.
		ReflectionHelpers.setStaticField(FgInterFace.class, "__did", null);
		assertEquals(id, FgInterFace.getIMEI(game));
	}

	@Test
	public void packInfoGivesTheManifestsValues() throws Exception {
		launch();
		assertEquals("{'packname':'com.talritor.sgdlz','version':'1.0.0','channel':'official'}", FgInterFace.GetPackInfo());
	}

	@Test
	public void switchAccountStartsTheGameAgain() throws Exception {
		SanGuo game = launch();
		FgInterFace.SwitchAccount();
		assertTrue(game.isFinishing());
		// filterEquals ignores extras: action, data, type, class and categories must match.
		assertTrue(game.getIntent().filterEquals(shadowOf(game).getNextStartedActivity()));
	}

	@Test
	public void networkStatusFollowsTheActiveNetwork() throws Exception {
		SanGuo game = launch();
		// Robolectric's default active network is connected.
		assertEquals(1, FgInterFace.getNetWorkStatus());
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(0, FgInterFace.getNetWorkStatus());
	}
}

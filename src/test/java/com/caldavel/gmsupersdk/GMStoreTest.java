/*
 * Drives the store end to end under Robolectric. A local GameServer answers the gift list with
 * GIFTS and records orders, the game is launched with a role signed in, and the store dialog is
 * opened through FgInterFace. Tests then read rows straight from the list's adapter, choose props
 * through the shadowed AlertDialog, and check the toasts, the order params and the buy button.
 */
package com.caldavel.gmsupersdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorteno.mobile.platform.FgInterFace;
import com.mellerel.presenter.SuperHelper;
import com.talritor.sgdlz.GameServer;
import com.talritor.sgdlz.GameTest;
import com.talritor.sgdlz.R;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class GMStoreTest extends GameTest {

	/**
	 * Holds two gifts: g1 is unbought, with two optional slots and three props; g2 is already
	 * bought, with is_all_fixed "2" and one optional prop.
	 */
	private static final String GIFTS = "["
			+ "{'good_id':'g1','gift_name':'Daily gift','gift_money':6,'is_buy':0,'optional_num':'2','is_all_fixed':'1',"
			+ "'fixed_gift':[{'id':'100&0','mid':'100','name':'Gold','amount':'x50'}],"
			+ "'optional_gift':[{'id':'201&1','mid':'201','name':'Horse','amount':'x1'},"
			+ "{'id':'202&2','mid':'202','name':'Sword','amount':'x2'},{'id':'203&3','mid':'203','name':'Shield','amount':'x3'}]},"
			+ "{'good_id':'g2','gift_name':'Fixed gift','gift_money':30,'is_buy':1,'optional_num':'1','is_all_fixed':'2',"
			+ "'fixed_gift':[{'id':'300&0','mid':'300','name':'Silver','amount':'x9'}],"
			+ "'optional_gift':[{'id':'301&1','mid':'301','name':'Bow','amount':'x4'}]}]";

	private GameServer server;
	private Dialog store;

	/** The game launched, the player signed in with a role on server S12, and the store opened. */
	private ListView openStore() throws Exception {
		// Serves GIFTS as the gift list once its single quotes become JSON's double quotes.
		server = startServer(GIFTS.replace('\'', '"'));
		launch();
		FgInterFace.RoleLogin();
		FgInterFace.SetTalkingData(1001, 6, "a1,Liu Bei,S12,Shu,5,1,100,x,200,1600000000,Chengdu");
		FgInterFace.callPhone();
		// callPhone is what opens the store here, and the latest dialog shown is taken as it.
		store = ShadowDialog.getLatestDialog();
		return store.findViewById(R.id.gm_list);
	}

	private ListView openStoreWithGifts() throws Exception {
		ListView list = openStore();
		// The list arrives asynchronously, so the test waits until the adapter is set.
		await(() -> list.getAdapter() != null);
		return list;
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static boolean shown(View row, int id) {
		return row.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Taps the slot's image and answers with the prop named; gives the names that were offered. */
	private static List<CharSequence> choose(View row, int slot, String name) {
		row.findViewById(slot).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		List<CharSequence> offered = asList(shadowOf(offer).getItems());
		shadowOf(offer).clickOnItem(offered.indexOf(name));
		return offered;
	}

	@Test
	public void storeShowsTheGiftsFromTheServer() throws Exception {
		ListView list = openStoreWithGifts();
		assertEquals(2, list.getAdapter().getCount());

		View daily = row(list, 0);
		assertEquals("Daily gift", text(daily, R.id.titleTv));
		assertEquals("Gold", text(daily, R.id.propName));
		assertEquals("x50", text(daily, R.id.fixedPropNum));
		// An unbought gift shows "去支付" (go pay) and can be tapped.
		assertEquals("去支付", text(daily, R.id.rechargeBtn));
		assertTrue(daily.findViewById(R.id.rechargeBtn).isEnabled());
		assertTrue(shown(daily, R.id.propLayout1) && shown(daily, R.id.propLayout2));
		// optional_num "2" shows two slots, so the third is hidden, and the slots start empty.
		assertFalse(shown(daily, R.id.propLayout3));
		assertEquals("", text(daily, R.id.propName_1));

		View fixed = row(list, 1);
		// is_buy 1 shows "已领取" (claimed) with the button disabled.
		assertEquals("已领取", text(fixed, R.id.rechargeBtn));
		assertFalse(fixed.findViewById(R.id.rechargeBtn).isEnabled());
		assertTrue(shown(fixed, R.id.propLayout1));
		assertFalse(shown(fixed, R.id.propLayout2));
		// With is_all_fixed "2", the lone optional prop is shown in slot 1 without being chosen.
		assertEquals("Bow", text(fixed, R.id.propName_1));
		assertEquals("x4", text(fixed, R.id.propNum_1));
	}

	@Test
	public void slotsOfferOnlyThePropsNotChosenAndFreeTheirEarlierChoice() throws Exception {
		View daily = row(openStoreWithGifts(), 0);
		assertEquals(asList("Horse", "Sword", "Shield"), choose(daily, R.id.getPropImg_1, "Horse"));
		assertEquals("Horse", text(daily, R.id.propName_1));
		assertEquals("x1", text(daily, R.id.propNum_1));

		assertEquals(asList("Sword", "Shield"), choose(daily, R.id.getPropImg_2, "Sword"));
		// Each slot offers the props neither slot holds, its own pick included. With Horse in slot
		// 1 and Sword in slot 2, slot 1 offers only Shield. Once slot 1 takes Shield, Horse is
		// free again and is all that slot 2 offers.
		assertEquals(asList("Shield"), choose(daily, R.id.getPropImg_1, "Shield"));
		assertEquals("Shield", text(daily, R.id.propName_1));
		assertEquals(asList("Horse"), choose(daily, R.id.getPropImg_2, "Horse"));
	}

	@Test
	public void aRecycledOrRedrawnRowLetsItsPropsBeChosenAndKeepsTheChoices() throws Exception {
		ListView list = openStoreWithGifts();
		// Row 1's view goes in as the recycled view for row 0, so what was set for the bought gift
		// must be reset, here the slot image's enabled state.
		View daily = list.getAdapter().getView(0, row(list, 1), list);
		assertTrue(daily.findViewById(R.id.getPropImg_1).isEnabled());

		choose(daily, R.id.getPropImg_1, "Horse");
		// Redrawing into the same view must show the saved choice and keep Horse from being
		// offered again.
		list.getAdapter().getView(0, daily, list);
		assertEquals("Horse", text(daily, R.id.propName_1));
		assertEquals("x1", text(daily, R.id.propNum_1));
		assertEquals(asList("Sword", "Shield"), choose(daily, R.id.getPropImg_2, "Sword"));
	}

	@Test
	public void buyingOrdersTheGiftWithTheChosenPropsAndShowsItBoughtOncePaid() throws Exception {
		View daily = row(openStoreWithGifts(), 0);
		TextView buy = daily.findViewById(R.id.rechargeBtn);
		buy.performClick();
		// Buying with an empty slot only toasts "please choose the first prop first" and sends
		// nothing.
		assertEquals("请先选择第一个道具", ShadowToast.getTextOfLatestToast());

		choose(daily, R.id.getPropImg_1, "Horse");
		// A second passes on the main looper's clock, as long as FastClickUtil's interval, before
		// the next tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		buy.performClick();
		assertEquals("请先选择第二个道具", ShadowToast.getTextOfLatestToast());
		assertTrue(server.orders.isEmpty());

		choose(daily, R.id.getPropImg_2, "Sword");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		buy.performClick();
		// With the SDK not paying, the purchase ends in a failure log under the tag "zc".
		await(() -> ShadowLog.getLogsForTag("zc").stream().anyMatch(log -> log.msg.startsWith("支付上报失败")));
		assertEquals(1, server.orders.size());
		Map<String, String> order = server.orders.get(0);
		// The remark joins the good id, the fixed prop's mid and the three slot mids with "|",
		// with the unused third as "0".
		assertEquals("g1|100|201|202|0", order.get("remark"));
		// The sign is the MD5 of the openid, the fixed values, the good id, the remark, the
		// order's random and the sign key, concatenated.
		assertEquals(md5(SuperHelper.geApi().getUserInfor().getOpenid() + "1120" + "12" + "1001" + "g1"
				+ "g1|100|201|202|0" + order.get("random") + "YOUR_SIGN_KEY"), order.get("sign"));
		assertEquals("去支付", buy.getText().toString());
		assertTrue(buy.isEnabled());

		// With paying on, the next buy succeeds, the button turns claimed and disabled, and a
		// second order is recorded.
		SuperHelper.geApi().setPaid(true);
		buy.performClick();
		await(() -> !buy.isEnabled());
		assertEquals("已领取", buy.getText().toString());
		assertEquals(2, server.orders.size());
	}

	@Test
	public void closingTheStoreStopsItsRequest() throws Exception {
		ListView list = openStore();
		// Closes right away, before the gift list's answer can arrive.
		store.findViewById(R.id.gm_close).performClick();
		assertFalse(store.isShowing());

		// About a second of real time, idling the main looper, lets the request thread finish and
		// any callback run.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Neither success nor defeat ran: no adapter was set and no failure toast was shown.
		assertNull(list.getAdapter());
		assertNull(ShadowToast.getLatestToast());
	}

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		// BigInteger drops leading zero bytes, so %032x pads back to 32 digits; signum 1 keeps the
		// value positive.
		return String.format("%032x", new BigInteger(1, digest));
	}
}

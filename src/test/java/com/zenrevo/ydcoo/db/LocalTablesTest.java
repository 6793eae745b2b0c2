/*
 * Checks the local lookup tables for sports, news types, pay modes, versions, keys and draft
 * images. Server JSON is parsed by LocalDateJson2List, written by UpDateTable or DBDateManager,
 * and read back through DBDateManager or CheckVersion. Each test works on the Robolectric
 * application context's database.
 */
package com.zenrevo.ydcoo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.zenrevo.ydcoo.db.localbean.NewsTypeInfo;
import com.zenrevo.ydcoo.db.localbean.PayModeInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.db.localbean.YdCooVersion;
import com.zenrevo.ydcoo.networks.json2list.LocalDateJson2List;
import com.zenrevo.ydcoo.version.CheckVersion;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local tables that the start job syncs: parsed from a server reply, replaced in SQLite, read back. */
@RunWith(RobolectricTestRunner.class)
public class LocalTablesTest {

	@Test
	public void tableReplyReplacesTheSportsTableInSortOrder() {
		Context context = RuntimeEnvironment.getApplication();
		// This first write seeds a row (id 9) that the second write must remove, so the test can
		// tell a replacement from an append.
		UpDateTable.upDateSportTable(context, LocalDateJson2List.getLocalSportList(
				"[{\"SportsItem_Id\":9,\"value\":\"旧\",\"ItemSort\":1}]"));
		UpDateTable.upDateSportTable(context, LocalDateJson2List.getLocalSportList(
				"[{\"SportsItem_Id\":3,\"value\":\"足球\",\"ItemSort\":2},"
						+ "{\"SportsItem_Id\":1,\"value\":\"羽毛球\",\"ItemSort\":1},{\"SportsItem_Id\":5}]"));

		// Sorting by ItemSort puts 羽毛球 (sort 1) first and 足球 (id 3, sort 2) second, although the
		// reply listed them the other way round.
		List<SportsTypeInfo> sports = DBDateManager.getInstance(context)
				.queryAllLocalSportsDate("ydcoo_sports", "ItemSort");
		// the row without a value ends the parse; the old row is gone
		assertEquals(2, sports.size());
		assertEquals("羽毛球", sports.get(0).getSportType());
		assertEquals(3, sports.get(1).getSportsItemId());
	}

	@Test
	public void versionAndKeyRowsAreUpdatedAndCompared() {
		Context context = RuntimeEnvironment.getApplication();
		YdCooVersion server = LocalDateJson2List.getYdCooVirsion(
				"{\"SportsItemVersion\":\"3\",\"IOSAccessKeyVersion\":\"2\"}");
		YdCooVersion local = CheckVersion.getDBVersion(context);
		// A fresh database's sports version compared with the server's "3" under type 1 must
		// report that a sync is needed.
		assertTrue(CheckVersion.compareVersion(server.getSportsItemVersion(), local.getSportsItemVersion(), 1));

		UpDateTable.upDateVersion(context, "SportsItemVersion", server.getSportsItemVersion());
		UpDateTable.upDateKey(context, "AccessKey", LocalDateJson2List.getKey("{\"key\":\"K1\"}"));
		// Once "3" is stored locally, the same comparison must report nothing to sync.
		assertFalse(CheckVersion.compareVersion(server.getSportsItemVersion(),
				CheckVersion.getDBVersion(context).getSportsItemVersion(), 1));
		assertEquals("K1", CheckVersion.getDBKey(context));
		// no local pay-mode version: type 2 is not synced, any other type is
		assertFalse(CheckVersion.compareVersion("1", null, 2));
		assertTrue(CheckVersion.compareVersion("1", null, 1));
	}

	@Test
	public void replacingTheNewsTypesOrOneAccountsDraftImagesKeepsOtherRows() {
		Context context = RuntimeEnvironment.getApplication();
		DBDateManager dm = DBDateManager.getInstance(context);
		PayModeInfo aa = new PayModeInfo();
		aa.setPayModeId(1);
		aa.setPayModeName("AA制");
		// The pay table is written before the news tables so the last assertion shows it survives
		// the news replacement.
		UpDateTable.upDateChallengePayTable(context, Arrays.asList(aa));
		NewsTypeInfo football = new NewsTypeInfo(), health = new NewsTypeInfo();
		football.setNewsTypeId(3);
		football.setValue("足球");
		health.setNewsTypeId(4);
		health.setItemSort(1);
		health.setValue("健康养身");
		// Account 7's own choice is saved first; replacing the shared list must leave that row in
		// place.
		NewsTypeManager.saveMyNewsTypeList(context, 7, Arrays.asList(football));
		UpDateTable.upDateNewsPayTable(context, Arrays.asList(football, health));
		// The shared list is kept under account 0 and holds both replacement rows, with 健康养身 read
		// back second.
		assertEquals(2, dm.queryMyNewsType(0).size());
		assertEquals("健康养身", dm.queryMyNewsType(0).get(1).getValue());
		assertEquals(1, dm.queryMyNewsType(7).size());
		assertEquals("AA制", dm.queryAllLocalPayDate("ydcoo_challengePayModel", "ItemSort").get(0).getPayModeName());

		// Each of two accounts gets one draft image, so deleting account 7's rows can be seen not
		// to touch account 8's.
		for (int account : new int[] { 7, 8 }) {
			ContentValues image = new ContentValues();
			image.put("accountId", account);
			image.put("pathFile", "file:///sdcard/" + account + ".jpg");
			dm.insertLacalDateToDB(Arrays.asList(image), "ydcoo_activeimage");
		}
		dm.deleteAccountLocalDate("ydcoo_activeimage", 7);
		assertEquals(0, dm.queryPersionActiveImage(7).size());
		assertEquals(1, dm.queryPersionActiveImage(8).size());
	}
}

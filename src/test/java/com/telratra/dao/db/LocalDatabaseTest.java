/*
 * Checks the local SQLite DAOs against the rows they write. FriendDao stores relatives, MessageDao
 * keeps a per-user read state for messages, and PdfAesDao keeps a per-user encrypted flag for each
 * file. The last test checks that DatabaseManager's shared connection survives a helper's read.
 * Rows are keyed by user id, so one user's changes must never show for another.
 */
package com.telratra.dao.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.telratra.entity.Friend;
import com.telratra.entity.InfoModel;
import com.telratra.entity.PdfModel;
import com.telratra.module.heath.helper.ArchiveHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

	@Test
	public void relativesAreStoredEditedAndReadBackWithoutTheUser() {
		FriendDao dao = new FriendDao();
		// Cleared first so the counts below see only the rows inserted here.
		dao.delete();
		dao.insert(new Friend("7", "张三", "爸爸", "13800000001", "110101195001011234"));
		dao.insert(new Friend("8", "李四", "我", "13800000002", "110101198001011234"));
		// Matches the row by agent id 7. The asserts below show that the name keeps its inserted
		// value while nickname and mobile take the new ones.
		dao.updateByAgentId(new Friend("7", "改名", "老爸", "13900000009", "110101195001019999"));

		// Leaves out the row whose name is the logged-in user's, so only the relative remains.
		List list = dao.selectFilterLoginUser("李四");
		assertEquals(1, list.size());
		Friend f = (Friend) list.get(0);
		assertEquals("张三", f.getName());
		assertEquals("老爸", f.getNickName());
		assertEquals("13900000009", f.getmMobile());
		dao.delete();
		assertEquals(0, dao.select().size());
	}

	@Test
	public void messageMarkedReadLeavesTheUnreadCount() {
		MessageDao dao = new MessageDao();
		dao.insert(new InfoModel("1", "影像号 1", "0", "1", "2026/12/01 10:00"), "u1");
		dao.insert(new InfoModel("2", "健康资讯", "0", "2", "2026/12/02 10:00"), "u1");
		dao.insert(new InfoModel("3", "other user", "0", "2", "2026/12/02 10:00"), "u2");
		// Only u1's two unread rows count; the u2 row is kept apart.
		assertEquals(2, dao.selectUnReadCount("u1"));

		dao.updateByMId("2", "u1");
		assertEquals(1, dao.selectUnReadCount("u1"));
		assertEquals("2", ((InfoModel) dao.select("u1").get(0)).getId());
		dao.updateAll("u1");
		assertEquals(0, dao.selectUnReadCount("u1"));
		dao.deleteByMId("1", "u1");
		assertEquals(1, dao.select("u1").size());
		// Marking all of u1's rows read and deleting one of them leaves u2's unread row untouched.
		assertEquals(1, dao.selectUnReadCount("u2"));
	}

	@Test
	public void pdfEncryptedFlagIsKeptPerUser() {
		PdfAesDao dao = new PdfAesDao();
		// A file with no row reads as "0", the same as not encrypted.
		assertEquals("0", dao.select("r1.pdf", "u1"));
		dao.insert(new PdfModel("r1.pdf", "0"), "u1");
		dao.update("r1.pdf", "u1");
		assertEquals("1", dao.select("r1.pdf", "u1"));
		// The flag set for u1 does not carry over to u2 for the same file name.
		assertEquals("0", dao.select("r1.pdf", "u2"));
		dao.deleteByFileName("r1.pdf", "u1");
		assertEquals("0", dao.select("r1.pdf", "u1"));
	}

	@Test
	public void aRecordsReadLeavesTheConnectionOpenForItsOtherHolders() {
		DatabaseManager manager = DatabaseManager.getInstance();
		// Holds one open reference to the shared connection. The helper's own open and close
		// during its read must not close this connection while the reference is held.
		SQLiteDatabase held = manager.openDatabase();
		new ArchiveHelper().getBookDocCount("u1");
		assertTrue(held.isOpen());
		// Balances the openDatabase above.
		manager.closeDatabase();
	}
}

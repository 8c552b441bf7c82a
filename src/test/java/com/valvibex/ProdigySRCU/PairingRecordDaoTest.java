/*
 * Drives PairingRecordDao through add, both update forms, find, del and delAll, and reads results
 * back through cursors. The second test expects a single row after one add, so each test must
 * begin with an empty table.
 */
package com.valvibex.ProdigySRCU;

import static org.junit.Assert.*;

import android.database.Cursor;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pairing record store. */
@RunWith(RobolectricTestRunner.class)
public class PairingRecordDaoTest {
	final PairingRecordDao dao = new PairingRecordDao(RuntimeEnvironment.getApplication());

	/**
	 * Reads one column from each remaining row, then closes the cursor, so no check leaves a
	 * cursor open.
	 */
	static List<String> column(Cursor c, String name) {
		List<String> values = new ArrayList<String>();
		while (c.moveToNext())
			values.add(c.getString(c.getColumnIndex(name)));
		c.close();
		return values;
	}

	@Test
	public void addsUpdatesFindsAndDeletesRecords() throws Exception {
		assertTrue(dao.add("d1", "Hall", "10.0.0.1", "20190"));
		assertTrue(dao.add("d2", "Den", "10.0.0.2", "20190"));
		// update(id) on d1, after d2 was added, still lists d1 first: cursor() puts the most
		// recently touched record first.
		assertTrue(dao.update("d1"));
		assertEquals(List.of("d1", "d2"), column(dao.cursor(), "device_id"));

		// The pause makes the next update's time strictly later, so d2 moves ahead of d1.
		Thread.sleep(5);
		// The three-argument form changes ip and port but keeps the remark, so the old ip finds
		// nothing.
		assertTrue(dao.update("d2", "10.0.0.9", "4000"));
		assertEquals(List.of("d2", "d1"), column(dao.cursor(), "device_id"));
		assertEquals(List.of("Den"), column(dao.find("10.0.0.9"), "remark"));
		assertEquals(List.of("4000"), column(dao.find("10.0.0.9"), "port"));
		assertEquals(List.of(), column(dao.find("10.0.0.2"), "device_id"));

		// The four-argument form also replaces the remark.
		assertTrue(dao.update("d2", "Study", "10.0.0.9", "4001"));
		assertEquals(List.of("Study"), column(dao.find("10.0.0.9"), "remark"));

		assertTrue(dao.del("d1"));
		assertEquals(List.of("d2"), column(dao.cursor(), "device_id"));
		dao.delAll();
		assertEquals(List.of(), column(dao.cursor(), "device_id"));
	}

	@Test
	public void writesToAnUnknownDeviceReportFalse() {
		dao.add("d1", "Hall", "10.0.0.1", "20190");
		assertFalse(dao.update("x"));
		assertFalse(dao.update("x", "10.0.0.3", "1"));
		assertFalse(dao.update("x", "Den", "10.0.0.3", "1"));
		assertFalse(dao.del("x"));
		assertEquals(List.of("10.0.0.1"), column(dao.cursor(), "ip"));
	}
}

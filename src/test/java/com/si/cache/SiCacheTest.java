/*
 * JUnit tests for the static SiCache, which holds named groups of key/value strings. They check
 * that values are stored and read per group and key, that items and whole groups expire after
 * their lifetimes, how a full group evicts, and the counting and removal calls. All cache state is
 * static and shared, so limpiar empties it before every test. The timing tests sleep four times
 * CORTA, so short lifetimes have passed while the one-minute ones have not.
 */
package com.si.cache;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class SiCacheTest {

	// las vigencias cortas vencen tras esta espera; las largas (un minuto) no
	private static final long CORTA = 100;
	private static final long LARGA = 60000;

	private static void esperar() throws InterruptedException {
		// Sleeps 400 ms, well past CORTA (100 ms) and far short of LARGA, so each timed test can
		// tell the two apart.
		Thread.sleep(4 * CORTA);
	}

	@BeforeEach
	public void limpiar() {
		// The cache is static, so without this each test would see groups left by earlier ones.
		SiCache.clearCache();
	}

	@Test
	public void storeAndRead() throws Exception {
		SiCache.putGroup("g");
		SiCache.putValue("g", "a", "1");
		SiCache.putValue("g", "b", "2");
		SiCache.putValue("g", "a", "3");
		assertEquals("3", SiCache.getValue("g", "a"));
		assertEquals("2", SiCache.getValue("g", "b"));
		// A missing key, or a group never created, reads as the empty string.
		assertEquals("", SiCache.getValue("g", "c"));
		assertEquals("", SiCache.getValue("otro", "a"));
		// Writing to a group that was never created throws.
		assertThrows(Exception.class, () -> SiCache.putValue("otro", "a", "1"));
	}

	@Test
	public void putGroupReplacesExistingGroup() throws Exception {
		SiCache.putGroup("g");
		SiCache.putValue("g", "a", "1");
		SiCache.putValue("g", "b", "2");
		SiCache.putGroup("g");
		// Calling putGroup again on an existing name leaves it with no entries.
		assertEquals(0, SiCache.getGroupSize("g"));
		assertEquals("", SiCache.getValue("g", "a"));
	}

	@Test
	public void itemsExpireAfterVigencia() throws Exception {
		SiCache.putGroup("corta", CORTA);
		SiCache.putGroup("larga", LARGA);
		// An item lifetime of 0 means the items never expire.
		SiCache.putGroup("nunca", 0);
		for (String key : new String[] { "corta", "larga", "nunca" }) {
			SiCache.putValue(key, "a", "1");
			SiCache.putValue(key, "b", "2");
		}
		esperar();
		assertEquals("", SiCache.getValue("corta", "a"));
		assertFalse(SiCache.containsKey("corta", "b"));
		// Expired items read as absent, but they still count toward the size until they are
		// purged.
		assertEquals(2, SiCache.getGroupSize("corta"));
		assertEquals("1", SiCache.getValue("larga", "a"));
		assertTrue(SiCache.containsKey("larga", "b"));
		assertEquals("1", SiCache.getValue("nunca", "a"));
		assertTrue(SiCache.containsKey("nunca", "b"));
	}

	@Test
	public void groupExpiresAfterVigenciaGrupo() throws Exception {
		// The third argument is the group's own lifetime; here the group expires after CORTA,
		// while its items never do.
		SiCache.putGroup("g", 0, CORTA);
		SiCache.putGroup("nunca", LARGA, 0);
		SiCache.putValue("g", "a", "1");
		SiCache.putValue("g", "b", "2");
		SiCache.putValue("nunca", "a", "1");
		assertTrue(SiCache.containsGroup("g"));
		esperar();
		assertFalse(SiCache.containsGroup("g"));
		assertEquals("", SiCache.getValue("g", "a"));
		// Once a group expires it behaves as if it did not exist, so writing to it throws.
		assertThrows(Exception.class, () -> SiCache.putValue("g", "c", "3"));
		assertEquals("1", SiCache.getValue("nunca", "a"));
	}

	@Test
	public void fullGroupDropsExpiredItemsFirstThenEverything() throws Exception {
		// Item lifetime 300 ms and room for 3 entries, the limit the assertions below show.
		SiCache.putGroup("g", 3 * CORTA, 10, 3);
		SiCache.putValue("g", "viejo", "0");
		// After 1000 ms "viejo" is expired, so when "c" arrives and the group is full, only
		// "viejo" is dropped and the size stays 3.
		Thread.sleep(10 * CORTA);
		SiCache.putValue("g", "a", "1");
		SiCache.putValue("g", "b", "2");
		// lleno: se borra solo el vencido
		SiCache.putValue("g", "c", "3");
		assertEquals(3, SiCache.getGroupSize("g"));
		assertEquals("1", SiCache.getValue("g", "a"));
		assertEquals("3", SiCache.getValue("g", "c"));
		// lleno y sin vencidos: se vacia el grupo entero
		SiCache.putValue("g", "d", "4");
		assertEquals(1, SiCache.getGroupSize("g"));
		assertEquals("", SiCache.getValue("g", "a"));
		assertEquals("4", SiCache.getValue("g", "d"));
	}

	@Test
	public void counts() throws Exception {
		SiCache.putGroup("g");
		SiCache.putGroup("h");
		SiCache.putValue("g", "a", "1");
		SiCache.putValue("g", "b", "2");
		assertTrue(SiCache.containsGroup("g"));
		assertFalse(SiCache.containsGroup("otro"));
		assertTrue(SiCache.containsKey("g", "a"));
		assertFalse(SiCache.containsKey("h", "a"));
		assertFalse(SiCache.containsKey("otro", "a"));
		// The empty group "h" still counts.
		assertEquals(2, SiCache.cantGroups());
		assertEquals(2, SiCache.getGroupSize("g"));
		assertEquals(0, SiCache.getGroupSize("h"));
		// An unknown group reports size 0 rather than throwing.
		assertEquals(0, SiCache.getGroupSize("otro"));
	}

	@Test
	public void removal() throws Exception {
		for (String key : new String[] { "x1", "x2", "y", "z" })
			SiCache.putGroup(key);
		SiCache.putValue("z", "a", "1");
		SiCache.putValue("z", "b", "2");
		SiCache.removeGroup("y");
		assertFalse(SiCache.containsGroup("y"));
		SiCache.removeGroupByPrefix("x");
		assertFalse(SiCache.containsGroup("x1"));
		assertFalse(SiCache.containsGroup("x2"));
		assertEquals(1, SiCache.cantGroups());
		SiCache.clearGroup("z");
		assertTrue(SiCache.containsGroup("z"));
		assertEquals(0, SiCache.getGroupSize("z"));
		// Every group name starts with the empty prefix, so all groups go.
		SiCache.removeGroupByPrefix("");
		assertEquals(0, SiCache.cantGroups());
		SiCache.putGroup("x1");
		SiCache.putGroup("y");
		SiCache.clearCache();
		assertEquals(0, SiCache.cantGroups());
	}

	@Test
	public void clearExpiredItemsCache() throws Exception {
		SiCache.putGroup("x", CORTA);
		SiCache.putGroup("y", CORTA);
		SiCache.putGroup("larga", LARGA);
		SiCache.putGroup("nunca", 0);
		for (String key : new String[] { "x", "y", "larga", "nunca" }) {
			SiCache.putValue(key, "a", "1");
			SiCache.putValue(key, "b", "2");
		}
		esperar();
		// A purge, unlike a read, does lower the size, and it touches only group "x".
		SiCache.clearExpiredItemsCache("x");
		assertEquals(0, SiCache.getGroupSize("x"));
		assertEquals(2, SiCache.getGroupSize("y"));
		// An empty name purges every group, and groups whose items have not expired keep both
		// entries.
		SiCache.clearExpiredItemsCache("");
		assertEquals(0, SiCache.getGroupSize("y"));
		assertEquals(2, SiCache.getGroupSize("larga"));
		assertEquals(2, SiCache.getGroupSize("nunca"));
	}
}

/*
 * Unit tests for StringUtils and ThreadPoolUtil that run without Robolectric. The string tests pin
 * how blank, null and non-string input are handled. The pool test shows that shutting down one
 * level drops new tasks there while another level still runs. It ends by shutting all levels down.
 */
package com.ixrelin.fr.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class UtilsTest {

	@Test
	public void isNotBlankNeedsEveryStringFilled() {
		assertTrue(StringUtils.isNotBlank("a", "b"));
		assertFalse(StringUtils.isNotBlank("a", " "));
		assertFalse(StringUtils.isNotBlank("a", null));
		assertFalse(StringUtils.isNotBlank());
		assertFalse(StringUtils.isNotBlank((String[]) null));
	}

	@Test
	public void toStringTrimsAndTakesNullAsEmpty() {
		// The result is trimmed, null becomes "", and other objects give their string form, for
		// example 12 gives "12".
		assertEquals("x", StringUtils.toString("  x "));
		assertEquals("", StringUtils.toString(null));
		assertEquals("12", StringUtils.toString(12));
	}

	@Test
	public void shutDownLevelDropsNewTasksOthersRun() throws Exception {
		// The task is run once first, so the level's pool is known to work before it is shut down.
		CountDownLatch ran = latchTask(ThreadPoolUtil.LEVEL_NOMARL);
		assertTrue(ran.await(5, TimeUnit.SECONDS));
		ThreadPoolUtil.shutdown(ThreadPoolUtil.LEVEL_NOMARL);
		CountDownLatch other = latchTask(ThreadPoolUtil.LEVEL_SQL_BATCH_UPDATE);
		CountDownLatch dropped = latchTask(ThreadPoolUtil.LEVEL_NOMARL);
		assertTrue(other.await(5, TimeUnit.SECONDS));
		// Waiting 200 ms shows that the task sent to the shut-down level never runs.
		assertFalse(dropped.await(200, TimeUnit.MILLISECONDS));
		ThreadPoolUtil.shutdown();
	}

	/**
	 * The level is an Integer, as ThreadPoolUtil's constants are passed.
	 */
	private static CountDownLatch latchTask(Integer level) {
		final CountDownLatch latch = new CountDownLatch(1);
		ThreadPoolUtil.add(level, new Runnable() {
			@Override
			public void run() {
				latch.countDown();
			}
		});
		return latch;
	}
}

/*
 * Checks paging through a log file: a page of a given size starting at a given line, the total
 * line count, and a search that moves to the page holding a term and wraps it in highlight markup.
 */
package com.solranor.log.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

public class FlatFileNavigationTest {

	private static final String LOG = "src/test/resources/logs/custom/shop.log";

	@Test
	public void pageStartsAtTheGivenLineAndCountsTheWholeFile() throws IOException {
		FlatFileNavigation nav = new FlatFileNavigation(new FileReader(LOG), 1, null);
		nav.processPageStartingAtLine(1);
		nav.close();
		assertEquals(Arrays.asList("2024-03-01 10:00:02 ERROR [worker-1] com.acme.Cart cart failed for user 7"),
				nav.getTextBlock());
		assertEquals(1, nav.getOffset());
		assertEquals(3, nav.getTotalLines());
	}

	@Test
	public void searchFindsThePageWithTheTermAndMarksIt() throws IOException {
		// With pages of two lines from 0, "cart" is on the first page, so its second line comes
		// back marked.
		FlatFileNavigation nav = new FlatFileNavigation(new FileReader(LOG), 2, "hit");
		assertTrue(nav.searchForPage(0, "cart"));
		nav.close();
		assertEquals("2024-03-01 10:00:01 INFO [main] com.acme.Shop started shop", nav.getTextBlock().get(0));
		String marked = nav.getTextBlock().get(1);
		assertTrue(marked, marked.startsWith("2024-03-01 10:00:02 ERROR [worker-1] com.acme.Cart <highlight>"));
		assertTrue(marked, marked.endsWith("cart</a></highlight> failed for user 7"));

		FlatFileNavigation none = new FlatFileNavigation(new FileReader(LOG), 2, "hit");
		// "refund" is in no line, so the search reports false.
		assertFalse(none.searchForPage(0, "refund"));
		none.close();
	}
}

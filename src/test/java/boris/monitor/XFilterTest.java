/*
 * Unit tests for XFilter, which decides for each sender and receiver pair whether a message is
 * shown; hiding by sender and hiding by receiver are switched separately and undone by the
 * show-all calls.
 */
package boris.monitor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The filter rules that the Live MAS ticks rest on.
 */
public class XFilterTest {

	@Test
	public void newAgentsShowAndHidingActsPerDirection() {
		XFilter filter = new XFilter();
		assertTrue(filter.filterIn("a", "b"));
		filter.hideIfFrom("a");
		assertFalse(filter.filterIn("a", "b"));
		assertTrue(filter.filterIn("b", "a"));
		filter.hideIfTo("a");
		assertFalse(filter.filterIn("b", "a"));
		filter.showFromAll();
		filter.showToAll();
		assertTrue(filter.filterIn("a", "b") && filter.filterIn("b", "a"));
	}

	@Test
	public void hidingAllStillShowsMessagesToUserAndNewSenders() {
		XFilter filter = new XFilter();
		filter.filterIn("a", "b");
		filter.hideFromAll();
		filter.hideToAll();
		assertFalse(filter.filterIn("a", "b"));
		filter.showIfFrom("a");
		// After both hide-all calls, messages addressed to USER still pass, even from c, which had
		// not been queried before.
		assertTrue(filter.filterIn("a", "USER"));
		assertTrue(filter.filterIn("c", "USER"));
	}
}

/*
 * Exercises the JavaHelp set two ways: by starting the viewer through DalsalioIDCLI and clicking
 * each Help menu item, and by loading the help set file on its own and running a full-text search.
 * The first test reads the viewer's help broker after each click to check which navigator view and
 * topic it shows. The second test waits on a monitor until the search engine reports it has
 * finished. Every window is disposed after each test, so the next test starts with no frames left
 * over.
 */
package com.dalsalio.guiffyid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.help.HelpSet;
import javax.help.SearchView;
import javax.help.search.MergingSearchEngine;
import javax.help.search.SearchEngine;
import javax.help.search.SearchEvent;
import javax.help.search.SearchItem;
import javax.help.search.SearchListener;
import javax.help.search.SearchQuery;
import javax.swing.JMenuItem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// The help set as the Help menu and the open dialog use it (under Xvfb).

public class HelpTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void closeWindows() {
		for (Window w : Window.getWindows())
			w.dispose();
	}

	@Test(timeout = 60000)
	public void helpMenuOpensEachViewAndTopic() throws Exception {
		DalsalioIDCLI.main(new String[] { "-setsfolder=" + tmp.getRoot(), "-noexit" });
		DalsalioID o = ViewerTest.settle();
		// The test expects ready_Help to report 0 before any menu item is clicked.
		assertEquals(0, o.ready_Help());
		JMenuItem[] items = { o.contentsMenuItem, o.indexMenuItem, o.searchMenuItem, o.helpMenuItem };
		// The Help item is expected to land on the Index view, the same view as the Index item.
		String[] views = { "TOC", "Index", "Search", "Index" };
		for (int i = 0; i < items.length; i++) {
			// edt clicks on the event thread and then drains follow-up events, so the broker is
			// read only after the click's work is done.
			ViewerTest.edt(items[i]::doClick);
			assertTrue(o.helpBroker.isDisplayed());
			assertEquals(views[i], o.helpBroker.getCurrentView());
		}
		// After all four clicks the topic shown is still the "viewer" page.
		assertEquals("viewer", o.helpBroker.getCurrentID().getIDString());
		assertTrue(o.helpSet.getCombinedMap().isValidID("opendialog", o.helpSet));
	}

	@Test(timeout = 60000)
	public void searchViewFindsTheWordsOfThePages() throws Exception {
		HelpSet hs = new HelpSet(null, getClass().getResource("/help/DalsalioID.hs"));
		// The engine is the first one the merging engine builds from the help set's Search view.
		SearchEngine engine = (SearchEngine) new MergingSearchEngine(
				(SearchView) hs.getNavigatorView("Search")).getEngines().nextElement();
		// A synchronized set is used because itemsFound may be called on the search engine's own
		// thread.
		Set<String> pages = Collections.synchronizedSet(new HashSet<String>());
		SearchQuery query = engine.createQuery();
		Object done = new Object();
		query.addSearchListener(new SearchListener() {
			public void itemsFound(SearchEvent e) {
				for (Enumeration en = e.getSearchItems(); en.hasMoreElements();)
					pages.add(((SearchItem) en.nextElement()).getFilename());
			}

			public void searchStarted(SearchEvent e) {
			}

			public void searchFinished(SearchEvent e) {
				synchronized (done) {
					done.notifyAll();
				}
			}
		});
		// The query starts while this thread holds the lock, and searchFinished needs that same
		// lock before it can notify. So the notification cannot arrive before wait releases the
		// lock, and no wake-up is lost.
		synchronized (done) {
			query.start("overlay", Locale.getDefault());
			// The 20 second cap stops the wait from hanging; if the search never finishes, the
			// assertion below fails and prints the pages found.
			done.wait(20000);
		}
		assertTrue(pages.toString(), pages.contains("viewer.html"));
	}
}

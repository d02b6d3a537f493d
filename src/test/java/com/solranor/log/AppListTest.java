/*
 * Checks the application list built from the shared test properties: every app with a Group and a
 * log type appears, while "untyped" is left out by both the POJO tree and the older property-file
 * list. The leaf list for a null role must be as long as the tree, and the JSON tree must give the
 * same id and Group for an app.
 */
package com.solranor.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solranor.log.view.ApplicationNodeForView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

public class AppListTest {

	@BeforeClass
	public static void configure() {
		// Every test class points the engine at the same properties file and writes reports under
		// target/, so each class sets them once before its tests run.
		LogViewerEngineInitialization.setConfigInfo("log viewer/LogViewer.properties");
		LogViewerEngineInitialization.setReportPath("target/");
	}

	@Test
	public void listsEveryGroupedAppButOneWithoutLogType() {
		List<String> ids = new ArrayList<String>();
		for (ApplicationNodeForView node : new ConstructPOJO().initTree()) {
			ids.add(node.getId());
		}
		assertTrue(ids.containsAll(Arrays.asList("shop", "l4j", "multi", "db")));
		assertFalse(ids.contains("untyped"));
		assertTrue(ConstructPOJO_Ori.getAppListFromPropertyFile().contains("shop"));
		assertFalse(ConstructPOJO_Ori.getAppListFromPropertyFile().contains("untyped"));
		assertEquals(ids.size(), new ConstructPOJO().getAppLeafListByRole(null).size());

		JSONArray tree = new ConstructJSON().initTree();
		// The JSON tree is indexed by the app's position in the POJO tree, so this holds only
		// while both list the apps in the same order.
		JSONObject shop = tree.getJSONObject(ids.indexOf("shop"));
		assertEquals("shop", shop.getString("id"));
		assertEquals("Shop", shop.getString("group"));
	}

	@Test
	public void patternsOfSeveralAppsAreJoinedWithoutRepeats() {
		// "semi" gives TIMESTAMP, LEVEL, CLASS, MESSAGE and "shop" adds THREAD, so the joined list
		// keeps first-seen order and adds each name once.
		assertEquals(Arrays.asList("TIMESTAMP", "LEVEL", "CLASS", "MESSAGE", "THREAD"),
				new ConstructPOJO_Ori().getPatterns(Arrays.asList("semi", "shop")));
	}
}

/*
 * Loads a shared static list of tree nodes once, when the class is first initialized. It holds one
 * node per non-empty application name from the property file, each carrying that application's
 * "Group" property. getAppTreeData returns that same list, and getAppNamesJSONObject turns any
 * node list into a JSON array.
 */
package com.solranor.log;

import com.solranor.log.util.AppProperty;
import com.solranor.log.util.LogHelper;
import com.solranor.log.view.ApplicationNodeForView;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

class Caching {

	private static ArrayList<ApplicationNodeForView>	appTreeData;

	static {
		populateAppNameByGroup();
	}

	ArrayList<ApplicationNodeForView> getAppTreeData() {
		return appTreeData;
	}

	private static void populateAppNameByGroup() {
		LogHelper lh = new LogHelper();
		appTreeData = new ArrayList<ApplicationNodeForView>();
		List<String> appNames = lh.getAppListFromPropertyFile();
		for (String appName : appNames) {
			// Blank names are skipped so that no unnamed node enters the tree.
			if (!"".equals(appName))
				appTreeData.add(new ApplicationNodeForView(appName, AppProperty.getProperties(appName, "Group"), true, "folder"));
		}
	}

	public JSONArray getAppNamesJSONObject(List<ApplicationNodeForView> val) {
		JSONArray arrayObj = new JSONArray();

		for (int i = 0; i < val.size(); i++) {
			ApplicationNodeForView nodeInfo = val.get(i);
			// The node is converted as a bean, so its getters decide the JSON keys.
			JSONObject itemObj = JSONObject.fromObject(nodeInfo);
			arrayObj.add(itemObj);
		}
		return arrayObj;
	}

}

/*
 * Finds accessibility nodes in another app's window, either by view id or by the text of a named
 * string resource from that app's package. getStringFromPackage opens a context for the target
 * package and turns a resource name into its localized text, which findNodesByText then searches
 * for. findNodesByViewId tries a list of ids in order. Both node lookups return null, never an
 * empty list, when nothing matches.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

public class AccessUtils {

	private static String tag = "AccUtils";

	/**
	 * 根据字符串资源名获取字符串
	 */
	public static String getStringFromPackage(Context context, String resStr,
			String packageName) {
		String str = null;
		Context packageContext = null;

		try {
			// Throws NameNotFoundException when the package is not installed; packageContext then
			// stays null and the method returns null.
			packageContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageContext != null) {
			Log.v(tag, tag + " packageContext is not null");
			try {
				Resources resources = packageContext.getResources();
				// getIdentifier returns 0 for an unknown name, getString(0) then throws, and the
				// empty catch leaves str null.
				int resid = resources.getIdentifier(resStr, "string",
						packageName);
				str = resources.getString(resid);
				if (str != null) {
					Log.v(tag, tag + " str is " + str);
				}
			} catch (Exception e) {
			}
		}
		return str;
	}

	/**
	 * 根据ViewId查找符合条件的Nodes集合
	 * 
	 * @param parentNode
	 *            父Node
	 * @param viewIds
	 *            需要查找的viewId
	 * @return 符合条件的nodes
	 */
	@SuppressLint("NewApi")
	public static List<AccessibilityNodeInfo> findNodesByViewId(
			Context context, AccessibilityNodeInfo parentNode,
			String[] viewIds) {
		// findAccessibilityNodeInfosByViewId exists only from API 18, so older devices get null;
		// ids must be fully qualified, as in "package:id/name".
		if (Build.VERSION.SDK_INT < 18) {
			return null;
		}
		List<AccessibilityNodeInfo> nodes = null;
		if (parentNode != null) {
			// Array order is priority: the first id whose list is non-empty wins. viewIds must be
			// non-null.
			for (int i = 0; i < viewIds.length; i++) {
				nodes = parentNode.findAccessibilityNodeInfosByViewId(viewIds[i]);
				if (nodes != null && nodes.size() > 0) {
					return nodes;
				}
			}
			return null;
		}
		return nodes;
	}

	/**
	 * 根据text搜索符合条件的Nodes集合（只使用第一个资源名）
	 * 
	 * @param parentNode
	 *            父Node
	 * @param viewIds
	 *            可设置的字符窜
	 * @return 符合条件的nodes
	 */
	public static List<AccessibilityNodeInfo> findNodesByText(Context context,
			AccessibilityNodeInfo parentNode, String[] viewIds,
			String packageName) {
		List<AccessibilityNodeInfo> nodes = null;
		if (viewIds.length > 0) {
			// Only the first resource name is used; an empty array returns null.
			String resStr = viewIds[0];
			String str = getStringFromPackage(context, resStr, packageName);
			if (str != null) {
				// Unlike findNodesByViewId, parentNode is not null-checked here and must be
				// non-null.
				nodes = parentNode.findAccessibilityNodeInfosByText(str);
				if (nodes != null && nodes.size() > 0) {
					return nodes;
				}
			}
		}
		return null;
	}

}

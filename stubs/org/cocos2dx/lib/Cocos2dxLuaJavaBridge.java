/*
 * Stand-in for the cocos2d-x Lua bridge (no Lua here). It keeps every string that each Lua
 * function was sent, in order, and which functions were released, so that a run can be read.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Cocos2dxLuaJavaBridge {
	public static final Map<Integer, List<String>> sent = new ConcurrentHashMap<Integer, List<String>>();
	public static final Set<Integer> released = ConcurrentHashMap.newKeySet();

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		List<String> values = sent.computeIfAbsent(luaFunctionId, id -> new ArrayList<String>());
		synchronized (values) {
			values.add(value);
		}
		System.out.println("Lua function " + luaFunctionId + " <- " + value);
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		released.add(luaFunctionId);
		return 0;
	}

	/** The last string that the Lua function was sent, or null. */
	public static String lastSent(int luaFunctionId) {
		List<String> values = sent.get(luaFunctionId);
		if (values == null) {
			return null;
		}
		synchronized (values) {
			return values.isEmpty() ? null : values.get(values.size() - 1);
		}
	}
}

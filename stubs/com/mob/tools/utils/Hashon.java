// Stand-in for the maker's base library (Hashon): an object's fields as a JSON object string.
package com.mob.tools.utils;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class Hashon {
	/** The object's non-static fields, its own and inherited ones, as a JSON object. */
	public String fromObject(Object obj) {
		JSONObject json = new JSONObject();
		try {
			for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
						f.setAccessible(true);
						json.put(f.getName(), JSONObject.wrap(f.get(obj)));
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return json.toString();
	}
}

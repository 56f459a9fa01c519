/*
 * A HashMap row keyed by tag name; getString is plain get and gives null for a missing tag.
 */
package com.welrilia.common;

import java.util.HashMap;

//응답의 한 행: 태그 이름 -> 값
public class Dictionary extends HashMap<String, String> {

	public String getString(String key) {
		return get(key);
	}
}

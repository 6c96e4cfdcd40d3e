/*
 * Holds two mutable static values shared across the process: a cover index and an
 * integer-to-integer map.
 */
package cn.velderia.util;

import java.util.HashMap;

public class HouseImageData {

	public static int cover_index = 0;

	public static HashMap<Integer, Integer> tagMap = new HashMap<>();

}

/*
 * Callback that receives a pair of ints as min and max.
 */
package com.welledor.locman.helpers;

public interface RangeListener {
	public void onRange(int min, int max);
}

/*
 * Callback that receives a single int index from its caller.
 */
package com.welledor.locman.helpers;

public interface IndexListener {
    public void onIndex(int idx);
}

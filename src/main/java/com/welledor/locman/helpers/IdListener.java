/*
 * Callback that receives a single int id from its caller.
 */
package com.welledor.locman.helpers;

public interface IdListener {
    public void onId(int id);
}

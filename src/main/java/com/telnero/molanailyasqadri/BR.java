/*
 * Holds one binding identifier constant, _all, set to zero.
 */
package com.telnero.molanailyasqadri;

public class BR {
    public static final int _all = 0;
}

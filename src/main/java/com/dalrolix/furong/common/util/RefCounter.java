package com.dalrolix.furong.common.util;

/**
 * Holds one global integer counter, starting at 0, that callers read and change directly.
 */
public class RefCounter {
	
	public static int refCount = 0;
	
}

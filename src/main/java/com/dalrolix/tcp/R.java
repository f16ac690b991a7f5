package com.dalrolix.tcp;

public final class R {

	public static final class string {
		/**
		 * The application's name.
		 */
		public static final int app_name = 2131099768;
	}
}

/*
 * Exposes one app-scoped permission name as a string constant for reuse in code.
 */
package com.pridara.rk.suit.frame;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.pridara.rk.suit.frame.permission.C2D_MESSAGE";
	}
}

package com.fenleno.fingerprint;

/**
 * Styleable attributes of the app's own views.
 */
public final class StyleResources {

	public static final class StyleableAttrs {
		/** CB: index 0 the button colour, 1 the shadow colour. */
		public static final int[] CB = R.styleable.CB;
	}
}

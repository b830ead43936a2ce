package com.solmetix.extras;

public class Parameters {

	public static class Constants {
		/**
		 * Orientation of the creatives: "P" portrait, "L" landscape, "B" both.
		 */
		public static String creativeOrientation = "B";
	}
}

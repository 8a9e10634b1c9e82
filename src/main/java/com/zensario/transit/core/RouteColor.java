/*
 * Keeps a route color as an int parsed from hex digits and writes it back as #rrggbb.
 */
package com.zensario.transit.core;

public class RouteColor {
	private int rgb;

	public RouteColor(String color) {
		this.rgb = Integer.decode("0x" + color);
	}

	public RouteColor(int rgb) {
		this.rgb = rgb;
	}

	public int toRGB() {
		return rgb;
	}

	/**
	 * Masks to 24 bits and left-pads with zeros, so 0xFF becomes "#0000ff".
	 */
	public String toHexString() throws NullPointerException {
		final int rrggbbLen = 6;
		String rrggbbStr = Integer.toHexString(rgb & 0xFFFFFF);
		if (rrggbbStr.length() < rrggbbLen) {
			rrggbbStr = "000000".substring(0, rrggbbLen - rrggbbStr.length()) + rrggbbStr;
		}
		return "#" + rrggbbStr;
	}
}

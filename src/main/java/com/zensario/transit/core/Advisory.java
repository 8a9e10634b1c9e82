/*
 * Holds one advisory's gid, title, link and detail as public fields, each mirrored by a getter.
 */
package com.zensario.transit.core;

public class Advisory {
	public String gid;
	public String title;
	public String link;
	public String detail;

	public String getGid() {
		return gid;
	}
	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	public String getDetail() {
		return detail;
	}	
}

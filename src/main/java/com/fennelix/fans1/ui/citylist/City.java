package com.fennelix.fans1.ui.citylist;

/**
 * A city of res/xml/wea.xml (c, named by cn). The picker lists districts only, so only the name
 * is kept.
 */
public class City {
	private String name;

	public void setName(String name) {
		this.name = name;
	}
}

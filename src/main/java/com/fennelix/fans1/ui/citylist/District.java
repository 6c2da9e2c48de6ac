package com.fennelix.fans1.ui.citylist;

/**
 * A district or city of res/xml/wea.xml (d): the text is the name and d_id the city code.
 */
public class District {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

package com.fennelix.fans1.ui.citylist;

import java.util.List;

/**
 * A province of res/xml/wea.xml (p, named by pn) with the districts and cities under it (d).
 */
public class Province {
	private String name;
	private List<District> districts;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<District> getDistricts() {
		return districts;
	}

	public void setDistricts(List<District> districts) {
		this.districts = districts;
	}
}

package com.braneza.gdcy.Area_s;

import java.util.ArrayList;

/**
 * A place in the area picker: a city, or a district of it.
 */
public class Area {

	private String name;

	private ArrayList<Area> children = new ArrayList<Area>();

	public Area(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public ArrayList<Area> getChildren() {
		return children;
	}
}

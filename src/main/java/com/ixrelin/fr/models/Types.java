package com.ixrelin.fr.models;

import java.io.Serializable;

/**
 * A clothing type, as the server's getchannellistbypid lists it.
 */
public class Types implements Serializable {
	private int id;
	private String title;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}

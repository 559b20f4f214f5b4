package com.ixrelin.fr.models;

import java.io.Serializable;

/**
 * One piece of clothing; img_url is a path under Contants.URL.
 */
public class Clothe implements Serializable {
	private String img_url;

	public String getImg_url() {
		return img_url;
	}
}

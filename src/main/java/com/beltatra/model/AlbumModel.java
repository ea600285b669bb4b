package com.beltatra.model;

/**
 * One album of the gallery: its position in the listing, its folder name and its asset path.
 */
public class AlbumModel {

	public int id;
	public String name;
	public String path;
}

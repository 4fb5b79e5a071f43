/*
 * Plain mutable holder with a getter and setter per field and no logic: fields start null, 0 or
 * false until set, and nothing ties count or firstImagePath to the contents of dir.
 */
package com.telratra.module.heath.gallery.bean;

/**
 * One folder of the gallery's folder list: its directory, cover image, name and image count, and
 * whether it is the folder shown now.
 */
public class ImageFolder {
	private String dir;
	private String firstImagePath;
	private String name;
	private int count;
	/**
	 * Nothing here keeps mark exclusive; several folders can be marked at once unless callers
	 * clear the others.
	 */
	private boolean mark;

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isMark() {
		return mark;
	}

	public void setMark(boolean mark) {
		this.mark = mark;
	}
}

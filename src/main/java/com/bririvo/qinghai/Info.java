package com.bririvo.qinghai;

/**
 * One column tile of the home grid: its name, a local icon or the path of a network icon.
 */
public class Info {
	private String name;
	/**
	 * Resource id of the local icon; img holds the network icon's path.
	 */
	private int imageID;
	private String img;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getImageID() {
		return imageID;
	}

	public void setImageID(int imageID) {
		this.imageID = imageID;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}

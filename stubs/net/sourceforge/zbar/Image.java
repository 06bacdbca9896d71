/*
 * Replacement for zbar's Image (the zbar Java package is not served): a grey (Y800) frame, of whose data
 * the first width*height bytes are read, and the crop rectangle (x, y, width, height) to scan.
 */
package net.sourceforge.zbar;

public class Image {
	final int width, height;
	int cropX, cropY, cropWidth, cropHeight;
	byte[] data;

	public Image(int width, int height, String format) {
		this.width = width;
		this.height = height;
		setCrop(0, 0, width, height);
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setCrop(int x, int y, int width, int height) {
		cropX = x;
		cropY = y;
		cropWidth = width;
		cropHeight = height;
	}
}

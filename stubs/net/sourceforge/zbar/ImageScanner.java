/*
 * Replacement for zbar's ImageScanner (the zbar Java package is not served): it decodes the image for
 * real through ZXing (com.google.zxing:core).
 */
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.HashMap;
import java.util.Map;

public class ImageScanner {
	/** The settings, kept per symbol type and setting; ZXing scans whole rows and needs none. */
	private final Map<String, Integer> config = new HashMap<String, Integer>();
	private SymbolSet results = new SymbolSet();

	public void setConfig(int symbol, int setting, int value) {
		config.put(symbol + ":" + setting, value);
	}

	/** Returns how many symbols were found. */
	public int scanImage(Image image) {
		results = new SymbolSet();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height,
				image.cropX, image.cropY, image.cropWidth, image.cropHeight, false);
		try {
			results.add(new Symbol(new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText()));
		} catch (NotFoundException e) {
			// no symbol in this frame
		}
		return results.size();
	}

	public SymbolSet getResults() {
		return results;
	}
}

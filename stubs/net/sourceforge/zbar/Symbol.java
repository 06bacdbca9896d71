/*
 * Replacement for zbar's Symbol (the zbar Java package is not served): a decoded symbol.
 */
package net.sourceforge.zbar;

public class Symbol {
	private final String data;

	Symbol(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}

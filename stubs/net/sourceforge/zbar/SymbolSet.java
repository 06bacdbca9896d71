/*
 * Replacement for zbar's SymbolSet (the zbar Java package is not served): the symbols of one scan.
 */
package net.sourceforge.zbar;

import java.util.ArrayList;

public class SymbolSet extends ArrayList<Symbol> {
}

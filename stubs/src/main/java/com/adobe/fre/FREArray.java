// Stand-in for the AIR runtime's Java API (com.adobe.fre): the AIR runtime can't be had here.
package com.adobe.fre;

/** An array of values passed by the host. */
public class FREArray extends FREObject {
	private final FREObject[] items;

	private FREArray(int length) {
		super(null);
		items = new FREObject[length];
	}

	public static FREArray newArray(int length) throws FREWrongThreadException {
		return new FREArray(length);
	}

	public long getLength() {
		return items.length;
	}

	public FREObject getObjectAt(long index) {
		return items[(int) index];
	}

	public void setObjectAt(long index, FREObject value) {
		items[(int) index] = value;
	}
}

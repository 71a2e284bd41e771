/*
 * Orders ComboItem objects by label with case-sensitive String.compareTo; any non-ComboItem
 * argument throws ClassCastException.
 */
package com.lf.battman.battery.query;

import com.lf.commons.gui.combo.ComboItem;

import java.util.Comparator;

final class ItemComparator implements Comparator {
	
	public int compareItems(ComboItem rf1,ComboItem rf2) {
		return rf1.getLabel().compareTo(rf2.getLabel());
	}
	
	@Override
	public int compare(Object o1,Object o2) {
		return compareItems((ComboItem)o1,(ComboItem)o2);
	}
	
}

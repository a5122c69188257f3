package com.lanvelix.maopai.utils;

/**
 * Result of AddressPicker: three names and three codes, one per level. A level left at "无" has
 * the name "无" and an empty code.
 */
public interface AddressPickerListener {
    void onAddressSelected(String[] names, String[] codes);
}

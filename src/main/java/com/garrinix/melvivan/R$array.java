/*
 * Holds three integer identifiers for array resources, numbered consecutively from 0x7f030000.
 */
package com.garrinix.melvivan;

public final class R$array {
    public static final int chatSendOption = 0x7f030000;
    public static final int languageIds = 0x7f030001;
    public static final int languages = 0x7f030002;

    private R$array() {
    }
}

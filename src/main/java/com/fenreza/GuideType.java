/*
 * Two guide kinds, exposed as a Kotlin EnumEntries list built once from values().
 */
package com.fenreza;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum GuideType {
    ENABLE_DEVELOPER_OPTIONS,
    SELECT_MOCK_APP;

    private static final EnumEntries<GuideType> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<GuideType> getEntries() {
        return ENTRIES;
    }
}

package com.fenreza;

import runtime.NullChecks;

import enums.EnumEntryList;

public enum GuideType {
    ENABLE_DEVELOPER_OPTIONS,
    SELECT_MOCK_APP;

    /**
     * Built once from values(), so entries keep declaration order.
     */
    private static final EnumEntryList $ENTRIES = NullChecks.entriesOf(values());

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}

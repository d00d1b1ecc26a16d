/*
 * Lists the three coordinate systems handled by CoordConverter. Each has a fixed display label and
 * a short tag such as "WGS-84".
 */
package com.fenreza.data;

import com.fenreza.ui.S;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CoordSystem {
    BD09("百度坐标 (BD-09)", "BD-09"),
    GCJ02("高德/腾讯坐标 (GCJ-02)", "GCJ-02"),
    WGS84("GPS 原始坐标 (WGS-84)", "WGS-84");

    private static final EnumEntries<CoordSystem> ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String label;
    private final String tag;

    public static EnumEntries<CoordSystem> getEntries() {
        return ENTRIES;
    }

    CoordSystem(String label, String tag) {
        this.label = label;
        this.tag = tag;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getTag() {
        return this.tag;
    }

    /**
     * getLabel returns the fixed string, while this asks S for the text matching each constant.
     * The default branch runs only for a constant that lacks its own case.
     */
    public final String getLocalizedLabel() {
        switch (this) {
            case BD09:
                return S.INSTANCE.getCoordBd09();
            case GCJ02:
                return S.INSTANCE.getCoordGcj02();
            case WGS84:
                return S.INSTANCE.getCoordWgs84();
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}

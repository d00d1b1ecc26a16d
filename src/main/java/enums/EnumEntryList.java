package enums;

import java.util.AbstractList;
import java.util.List;

import kotlin.enums.EnumEntriesKt;

/** The read-only list of an enum's constants, in declaration order. */
public final class EnumEntryList<E extends Enum<E>> extends AbstractList<E> {
    private final List<E> entries;

    public EnumEntryList(E[] entries) {
        this.entries = EnumEntriesKt.enumEntries(entries);
    }

    @Override
    public E get(int index) {
        return entries.get(index);
    }

    @Override
    public int size() {
        return entries.size();
    }
}

// Replacement for the emulator library's per-system game count (Room query result).
package com.swordfish.lemuroid.lib.library.db.dao;

public class SystemCount {
    public final String systemId;
    public final int count;

    public SystemCount(String systemId, int count) {
        this.systemId = systemId;
        this.count = count;
    }

    public String a() {
        return systemId;
    }

    public int b() {
        return count;
    }
}

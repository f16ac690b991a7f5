// Part of the AMap search SDK stand-in: how line and station names are matched to a keyword.
package com.amap.api.services.busline;

import java.util.Locale;

final class NameMatch {

    private NameMatch() {
    }

    /** 0 for the same name, 1 for a name starting with the keyword, 2 for one containing it, else -1. */
    static int rank(String name, String keyword) {
        String n = name.toLowerCase(Locale.ROOT);
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        if (n.equals(k)) {
            return 0;
        }
        if (n.startsWith(k)) {
            return 1;
        }
        return n.contains(k) ? 2 : -1;
    }
}

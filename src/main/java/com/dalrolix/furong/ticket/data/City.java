/*
 * Immutable value for one city row: name, pinyin, English name and sort key, all set once in the
 * constructor.
 */
package com.dalrolix.furong.ticket.data;

/**
 * 城市表 city 的一行
 */
public class City {

    private final String name;
    private final String pinyin;
    private final String englishName;
    /**
     * Stored as given; this class does no comparing, so any ordering by it is done by callers.
     */
    private final String sortKey;

    public City(String name, String pinyin, String englishName, String sortKey) {
        this.name = name;
        this.pinyin = pinyin;
        this.englishName = englishName;
        this.sortKey = sortKey;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getSortKey() {
        return sortKey;
    }
}

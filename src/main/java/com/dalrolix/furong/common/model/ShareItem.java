/*
 * Holds one share-panel entry; all three values are set in the constructor and can only be read
 * afterwards, since there are no setters.
 */
package com.dalrolix.furong.common.model;

/**
 * 分享面板中的一项: 图标、名称和分享平台名
 */
public class ShareItem {

    private int iconid;
    private String name;
    private String platform;

    public ShareItem(int iconid, String name, String platform) {
        this.iconid = iconid;
        this.name = name;
        this.platform = platform;
    }

    public int getIconid() {
        return iconid;
    }

    public String getName() {
        return name;
    }

    public String getPlatform() {
        return platform;
    }
}

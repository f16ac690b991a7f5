/*
 * Turns AMap bus line results into BusTypeItem line entries whose info text names the originating
 * and terminal stations. toUniqueLineItems filters out and collapses variants of the same line
 * before converting, while toLineItems converts every line in input order.
 */
package com.dalrolix.furong.bus.common.util;

import android.text.TextUtils;

import com.amap.api.services.busline.BusLineItem;
import com.dalrolix.furong.R;
import com.dalrolix.furong.bus.common.model.BusTypeItem;
import com.dalrolix.furong.common.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交线路实体转 BusTypeItem 的转换工具。
 */
public class BusLineConverter {

    /**
     * Cuts the name at its first '(', so '12(A-B)' becomes '12', and a name without '(' is
     * returned unchanged.
     */
    public static String stripBracketSuffix(String name) {
        int idx = name.indexOf("(");
        if (idx != -1) {
            return name.substring(0, idx);
        }
        return name;
    }

    /**
     * 按线路名及起终点去重并转换为 BusTypeItem 列表，
     * 跳过非公交线路及缺少起终点的线路。
     */
    public static List<BusTypeItem> toUniqueLineItems(List<BusLineItem> lines) {
        ArrayList<BusTypeItem> items = new ArrayList<>();
        ArrayList<BusLineItem> lineItems = new ArrayList<>();

        for (BusLineItem line : lines) {
            // 过滤非公交类型
            if (!TextUtils.isEmpty(line.getBusLineType()) && !line.getBusLineType().contains("公交")
                    || TextUtils.isEmpty(line.getOriginatingStation()) || TextUtils.isEmpty(line.getTerminalStation())) {
                continue;
            }
            // 按去括号后的名字去重
            String lineName = stripBracketSuffix(line.getBusLineName());
            // unique stays true unless an already kept line has the same stripped name and the same
            // or reversed endpoints. For example, "L(x)" from A to B followed by "L(y)" from B to
            // A yields one item, the first seen.
            boolean unique = true;
            for (BusLineItem item : lineItems) {
                if (stripBracketSuffix(item.getBusLineName()).equals(lineName)) {
                    boolean isSameDir = item.getOriginatingStation().equals(line.getOriginatingStation())
                            && item.getTerminalStation().equals(line.getTerminalStation());
                    boolean isReverseDir = item.getOriginatingStation().equals(line.getTerminalStation())
                            && item.getTerminalStation().equals(line.getOriginatingStation());
                    if (isReverseDir || isSameDir) {
                        unique = false;
                        break;
                    }
                }
            }
            // Kept lines stay in input order, so the output follows the order of the search
            // results.
            if (unique) {
                lineItems.add(line);
            }
        }

        for (BusLineItem line : lineItems) {
            BusTypeItem item = new BusTypeItem();
            item.setType(0); // TYPE_LINE
            item.setLine(line);
            item.setInfo(ResourceUtil.getString(R.string.bus_suggest_line,
                    line.getOriginatingStation(), line.getTerminalStation()));
            items.add(item);
        }
        return items;
    }

    /**
     * 不去重地转换为 BusTypeItem 列表（用于按线名搜索，按搜索结果原样显示）。
     */
    public static List<BusTypeItem> toLineItems(List<BusLineItem> lines) {
        // Nothing is filtered here, so a line with an empty endpoint still yields an item, and its
        // info string is formatted with whatever endpoint values the line holds.
        ArrayList<BusTypeItem> items = new ArrayList<>();
        for (BusLineItem line : lines) {
            BusTypeItem item = new BusTypeItem();
            item.setType(0); // TYPE_LINE
            item.setLine(line);
            item.setInfo(ResourceUtil.getString(R.string.bus_suggest_line,
                    line.getOriginatingStation(), line.getTerminalStation()));
            items.add(item);
        }
        return items;
    }
}

/*
 * Synchronized list of recently chosen districts, most recent first, with no two entries sharing
 * an id.
 */
package com.xw.common.city;

import com.xw.base.component.district.District;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近选过的区域（最多 MAX 个，最近的在前）
 */
public class RecentDistrictManager {
    public static final int MAX = 5;

    private final List<District> recent = new ArrayList<District>();

    public synchronized void addRecentDistrict(District district) {
        // Re-adding an id moves it to the front. With A to E stored, adding C gives C, A, B, D, E;
        // adding F after that drops E.
        for (int i = recent.size() - 1; i >= 0; i--) {
            if (recent.get(i).getId() == district.getId()) {
                recent.remove(i);
            }
        }
        recent.add(0, district);
        while (recent.size() > MAX) {
            recent.remove(recent.size() - 1);
        }
    }

    public synchronized List<District> getRecentDistricts() {
        // Returns a copy, so callers can iterate over it while other threads add districts.
        return new ArrayList<District>(recent);
    }
}

// The stand-in Baidu search SDK's own small data set of places (not part of the real SDK): POI
// searches and (reverse) geocoding answer from it.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaceData {

    /** city, district, name, address, latitude, longitude */
    private static final Object[][] PLACES = {
            {"深圳", "南山区", "深圳大学", "南山区南海大道3688号", 22.5400, 113.9370},
            {"深圳", "南山区", "科技园地铁站", "南山区深南大道科技园站", 22.5405, 113.9532},
            {"深圳", "南山区", "南山科技大厦", "南山区高新南一道9号", 22.5228, 113.9380},
            {"深圳", "南山区", "海岸城购物中心", "南山区文心五路33号", 22.5168, 113.9355},
            {"深圳", "南山区", "后海地铁站", "南山区后海大道后海站", 22.5195, 113.9430},
            {"深圳", "福田区", "市民中心", "福田区福中三路市民中心", 22.5430, 114.0596},
            {"深圳", "福田区", "华强北商业街", "福田区华强北路", 22.5450, 114.0860},
            {"深圳", "罗湖区", "东门步行街", "罗湖区东门中路", 22.5470, 114.1200},
            {"广州", "天河区", "天河城", "天河区天河路208号", 23.1320, 113.3220},
            {"广州", "越秀区", "北京路步行街", "越秀区北京路", 23.1250, 113.2690},
            {"北京", "东城区", "王府井大街", "东城区王府井大街", 39.9140, 116.4100},
            {"北京", "海淀区", "中关村大街", "海淀区中关村大街", 39.9830, 116.3160},
            {"上海", "黄浦区", "南京东路步行街", "黄浦区南京东路", 31.2370, 121.4800},
            {"上海", "浦东新区", "陆家嘴环路", "浦东新区陆家嘴环路", 31.2390, 121.5000},
    };

    private PlaceData() {
    }

    /** A place of the data set, with its district. */
    public static final class Place {
        public final PoiInfo poi;
        public final String district;

        Place(Object[] row) {
            poi = new PoiInfo();
            poi.city = (String) row[0];
            district = (String) row[1];
            poi.name = (String) row[2];
            poi.address = (String) row[3];
            poi.location = new LatLng((Double) row[4], (Double) row[5]);
        }
    }

    private static String trimCity(String city) {
        if (city == null) {
            return "";
        }
        city = city.trim();
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    /**
     * Places of the city (any city when city is empty) whose district, name or address holds the
     * keyword, or whose name, district or city the keyword holds.
     */
    public static List<PoiInfo> search(String city, String keyword) {
        String c = trimCity(city);
        String k = keyword == null ? "" : keyword.trim();
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (Object[] row : PLACES) {
            Place p = new Place(row);
            if (c.length() > 0 && !c.equals(p.poi.city)) {
                continue;
            }
            String text = p.district + p.poi.name + p.poi.address;
            if (k.length() == 0 || text.contains(k) || k.contains(p.poi.name) || k.contains(p.district)
                    || trimCity(k).equals(p.poi.city)) {
                found.add(p.poi);
            }
        }
        return found;
    }

    /** Places within maxMetres of location, nearest first. */
    public static List<Place> near(final LatLng location, double maxMetres) {
        List<Place> found = new ArrayList<Place>();
        for (Object[] row : PLACES) {
            Place p = new Place(row);
            if (distance(location, p.poi.location) <= maxMetres) {
                found.add(p);
            }
        }
        Collections.sort(found, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(distance(location, a.poi.location), distance(location, b.poi.location));
            }
        });
        return found;
    }

    /** Distance in metres (flat-earth approximation, fine for a city). */
    public static double distance(LatLng a, LatLng b) {
        double dLat = (a.latitude - b.latitude) * 111320d;
        double dLng = (a.longitude - b.longitude) * 111320d * Math.cos(Math.toRadians((a.latitude + b.latitude) / 2));
        return Math.sqrt(dLat * dLat + dLng * dLng);
    }
}

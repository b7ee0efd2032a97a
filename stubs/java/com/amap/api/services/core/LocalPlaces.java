// Stand-in for AMap's search SDK (com.amap.api.services): the real one asks the vendor's search server.
// Not an AMap class: the place data the stand-in's PoiSearch and GeocodeSearch answer from. It is read once
// from the classpath resource "amap/places.txt" (stubs/data/amap/places.txt): UTF-8, one place a line,
// tab-separated: name, lat, lon, province, city, district, address; blank lines and lines starting with '#'
// are skipped. A malformed line fails loudly; a missing file makes searches fail with rCode 1804.
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocalPlaces {
    public static final String RESOURCE = "amap/places.txt";

    /** One line of the data file. */
    public static final class Place {
        public final int index;
        public final String name;
        public final double latitude;
        public final double longitude;
        public final String province;
        public final String city;
        public final String district;
        public final String address;

        Place(int index, String name, double latitude, double longitude, String province, String city,
              String district, String address) {
            this.index = index;
            this.name = name;
            this.latitude = latitude;
            this.longitude = longitude;
            this.province = province;
            this.city = city;
            this.district = district;
            this.address = address;
        }

        /** Province, city (when it differs from the province, as for Shanghai), district and address. */
        public String fullAddress() {
            StringBuilder s = new StringBuilder(province);
            if (!city.equals(province)) {
                s.append(city);
            }
            return s.append(district).append(address).toString();
        }

        /** Whether the place lies in the named city ("上海" and "上海市" alike; a province-level city too). */
        public boolean inCity(String cityName) {
            String wanted = bareName(cityName);
            return wanted.equals(bareName(city)) || wanted.equals(bareName(province));
        }

        /** Whether a search keyword finds this place; see the rules in PoiSearch. */
        public boolean matches(String keyword) {
            if (name.contains(keyword) || address.contains(keyword) || fullAddress().contains(keyword)) {
                return true;
            }
            if (address.length() >= 2 && keyword.contains(address)) {
                return true;
            }
            String road = roadOf(address);
            return road.length() >= 2 && !road.equals(address) && keyword.contains(district) && keyword.contains(road);
        }

        public PoiItem toPoiItem() {
            PoiItem item = new PoiItem("local" + index, new LatLonPoint(latitude, longitude), name, address);
            item.setProvinceName(province);
            item.setCityName(city);
            return item;
        }

        /** Metres from this place to the point. */
        public double distanceTo(double lat, double lon) {
            double r = 6371000.0;
            double dLat = Math.toRadians(lat - latitude);
            double dLon = Math.toRadians(lon - longitude);
            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(latitude))
                    * Math.cos(Math.toRadians(lat)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
            return 2 * r * Math.asin(Math.min(1.0, Math.sqrt(a)));
        }
    }

    private static volatile boolean loaded;
    private static List<Place> places;

    private LocalPlaces() {
    }

    /** All places, in file order; null when the data file is not on the classpath. */
    public static List<Place> all() {
        if (!loaded) {
            synchronized (LocalPlaces.class) {
                if (!loaded) {
                    places = load();
                    loaded = true;
                }
            }
        }
        return places;
    }

    private static List<Place> load() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        InputStream in = loader == null ? null : loader.getResourceAsStream(RESOURCE);
        if (in == null) {
            in = LocalPlaces.class.getClassLoader().getResourceAsStream(RESOURCE);
        }
        if (in == null) {
            System.err.println("AMap stand-in: resource " + RESOURCE + " not on the classpath; searches fail");
            return null;
        }
        List<Place> list = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            int lineNo = 0;
            while ((line = reader.readLine()) != null) {
                lineNo++;
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\t", -1);
                if (f.length != 7) {
                    throw new IllegalStateException(RESOURCE + ":" + lineNo + ": want 7 tab-separated fields, got "
                            + f.length);
                }
                try {
                    list.add(new Place(list.size(), f[0].trim(), Double.parseDouble(f[1].trim()),
                            Double.parseDouble(f[2].trim()), f[3].trim(), f[4].trim(), f[5].trim(), f[6].trim()));
                } catch (NumberFormatException e) {
                    throw new IllegalStateException(RESOURCE + ":" + lineNo + ": bad coordinates", e);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("reading " + RESOURCE, e);
        }
        return Collections.unmodifiableList(list);
    }

    /** The place nearest to the point, null when there are none. */
    public static Place nearest(List<Place> list, double lat, double lon) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place place : list) {
            double d = place.distanceTo(lat, lon);
            if (d < bestDistance) {
                bestDistance = d;
                best = place;
            }
        }
        return best;
    }

    static String bareName(String name) {
        String s = name == null ? "" : name.trim();
        return s.endsWith("市") ? s.substring(0, s.length() - 1) : s;
    }

    /** The road part of an address: up to the first 路/街/道/巷, or the whole address when it has none. */
    static String roadOf(String address) {
        for (int i = 0; i < address.length(); i++) {
            char c = address.charAt(i);
            if (c == '路' || c == '街' || c == '道' || c == '巷') {
                return address.substring(0, i + 1);
            }
        }
        return address;
    }
}

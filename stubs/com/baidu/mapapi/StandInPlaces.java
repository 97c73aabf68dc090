/*
 * Place list for the Baidu map / search / location stand-ins (not a Baidu SDK class): the real
 * services answer from Baidu's servers, which are not here. Reverse geocoding, POI search and the
 * location fix all answer from these few places. The first one is where the device "is".
 */
package com.baidu.mapapi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.Arrays;
import java.util.List;

public final class StandInPlaces {

    public static final class Place {
        public final String name;
        public final String address;
        public final String city;
        public final LatLng location;

        Place(String name, String address, String city, double latitude, double longitude) {
            this.name = name;
            this.address = address;
            this.city = city;
            this.location = new LatLng(latitude, longitude);
        }

        /** A new PoiInfo for this place (callers may change it). */
        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.name = name;
            info.address = address;
            info.location = location;
            return info;
        }
    }

    public static final List<Place> PLACES = Arrays.asList(
            new Place("解放碑", "重庆市渝中区民权路28号", "重庆市", 29.557580, 106.577040),
            new Place("解放碑步行街", "重庆市渝中区邹容路", "重庆市", 29.557900, 106.576700),
            new Place("重庆时代广场", "重庆市渝中区邹容路68号", "重庆市", 29.557200, 106.577600),
            new Place("洪崖洞", "重庆市渝中区嘉陵江滨江路88号", "重庆市", 29.562500, 106.578600),
            new Place("观音桥步行街", "重庆市江北区建新北路", "重庆市", 29.574600, 106.531200),
            new Place("天安门", "北京市东城区长安街", "北京市", 39.908720, 116.397500));

    private StandInPlaces() {
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}

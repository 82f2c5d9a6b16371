// Stand-in for the Baidu search SDK: result of an address-to-point search (never produced here).
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}

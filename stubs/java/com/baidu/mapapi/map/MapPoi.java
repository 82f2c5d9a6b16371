// Stand-in for the Baidu map SDK: a point of interest tapped on the map (the stand-in has none).
package com.baidu.mapapi.map;

public class MapPoi {
}

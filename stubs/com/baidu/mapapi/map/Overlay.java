// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Overlay (not served by any registry).
package com.baidu.mapapi.map;

/** Base of the layers a {@link MapView} holds; the stand-in draws none of them. */
public class Overlay {
}

// Stand-in for the Baidu map SDK 1.x: the listener type BMapManager.init takes (no events here).
package com.baidu.mapapi;

public interface MKGeneralListener {
}

// Stand-in for the Baidu map SDK 1.x: the search service (only declared by the app, never used).
package com.baidu.mapapi;

public class MKSearch {
}

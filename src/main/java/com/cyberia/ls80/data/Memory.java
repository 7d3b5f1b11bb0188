/*
 * Holds process-wide mutable state as public static fields, with no accessors or synchronization.
 * It covers the device's own position and accuracy, a destination point, screen size, storage
 * directories, current database file, network and offline flags, and client identity values. Any
 * class can read or overwrite these fields, so each one holds whatever its last writer set,
 * starting from the defaults here.
 */
package com.cyberia.ls80.data;

import com.cyberia.ls80.http.Msg;

public final class Memory {
	
	public static double selfLo = 113.17;
	public static double selfLa = 23.8;
	public static float selfAccuracy = 0;
	
	public static double destLo = 0;
	public static double destLa = 0;
	
	//当前周边POI对应的服务器ID
	public static long destId = 0;
	//当前周边POI对应的名称
	public static String destName = "";
	
	//前一个消息
	public static Msg previousMsg = null;
	
	//屏幕宽度
	public static int screenWidth = 480;
	/**
	 * Paired with screenWidth; both are defaults until a caller stores the real size.
	 */
	public static int screenHeight = 800;
	
	public static String reportDir = "/mnt/sdcard/lushu";
	public static String imgDir = "/mnt/sdcard/lushu/.img";
	public static String dbDir = "/data/data/com.cyberia.ls80/databases";
	
	public static String webviewCacheDbPath = "";
	public static String webviewCacheFileDir = "";
	
	//当前数据库文件名
	public static String currentDbFileName = "";
	public static int currentDbVer = 0;
	
	//网络是否连接
	public static boolean isNetworkEnable = false;
	//离线模式
	public static boolean isOfflineMode = false;
	
	//本地攻略最大id
	public static int localMaxArticleId = 0;
	
	
	//客户端版本号
	public static String versionName = "";
	
	public static String cid = "";
	
	public static String raidersHeadImg = "";
	
	public static int useTimes = 0;

}

/*
 * Singleton for the offline data package; setAssetManager must run first, since it stores the
 * AssetManager and fills the Memory directories that every other method reads. getAssetZipDbVer
 * reads the version of the first .db entry in a zipped asset without extracting it,
 * extractAssetZipFile writes the database and the img/ entries out and records the database file
 * name and version in Memory, and the existence checks and loadImage then work against those
 * directories.
 */
package com.cyberia.ls80.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyberia.ls80.data.Memory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件操作：离线数据包(assets中的zip：lushu_<ver>.db 和 img/*)、图片、缓存文件
 */
public final class FileUtil {
	private static FileUtil instance;
	private AssetManager assetManager;

	public static synchronized FileUtil getInstance() {
		if (instance == null) {
			instance = new FileUtil();
		}
		return instance;
	}

	/**
	 * 保存AssetManager，并把各目录指向应用自己的存储
	 */
	public void setAssetManager(Context context) {
		assetManager = context.getAssets();
		// getDatabasePath yields a path inside the app database folder without creating the file,
		// so its parent is that folder.
		Memory.dbDir = context.getDatabasePath("x").getParentFile().getAbsolutePath();
		Memory.imgDir = new File(context.getFilesDir(), ".img").getAbsolutePath();
		File reportDir = context.getExternalFilesDir(null);
		// The external files dir is null when shared storage is unavailable, so internal storage
		// is used instead.
		if (reportDir == null) {
			reportDir = context.getFilesDir();
		}
		Memory.reportDir = reportDir.getAbsolutePath();
	}

	/**
	 * @return 压缩包中数据库的版本号(文件名最后一个'_'之后的数字)，没有数据库时为0
	 */
	public int getAssetZipDbVer(String zipName) throws IOException {
		ZipInputStream zis = new ZipInputStream(assetManager.open(zipName));
		try {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				if (entry.getName().endsWith(".db")) {
					// Only the first .db entry counts; its folder part is stripped before the
					// version is read.
					return getDbVer(new File(entry.getName()).getName());
				}
			}
		} finally {
			zis.close();
		}
		return 0;
	}

	/**
	 * 解压数据库到Memory.dbDir，图片到Memory.imgDir
	 */
	public void extractAssetZipFile(String zipName) throws IOException {
		File dbDir = new File(Memory.dbDir);
		File imgDir = new File(Memory.imgDir);
		dbDir.mkdirs();
		imgDir.mkdirs();
		ZipInputStream zis = new ZipInputStream(assetManager.open(zipName));
		try {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				String name = entry.getName();
				String fileName = new File(name).getName();
				if (entry.isDirectory()) {
					continue;
				}
				// Entries are written flat by file name, so img/a/b.png lands as b.png; other
				// non-.db entries outside img/ are skipped, and with several .db entries the last
				// one sets currentDbFileName.
				if (name.endsWith(".db")) {
					writeFile(zis, new File(dbDir, fileName));
					Memory.currentDbFileName = fileName;
					Memory.currentDbVer = getDbVer(fileName);
				} else if (name.startsWith("img/")) {
					writeFile(zis, new File(imgDir, fileName));
				}
			}
		} finally {
			zis.close();
		}
	}

	public boolean isDbExist() {
		// Relies on currentDbFileName being non-null; an empty name counts as no database.
		return Memory.currentDbFileName.length() > 0 && new File(Memory.dbDir, Memory.currentDbFileName).exists();
	}

	/**
	 * @return Memory.imgDir中的图片，不存在时为null
	 */
	public Bitmap loadImage(String fileName) {
		File file = new File(Memory.imgDir, fileName);
		// isFile also rules out a directory of that name.
		if (!file.isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * @param fileName
	 *            MD5.getMD5FileName(url)
	 */
	public boolean isAssetImgFileExist(String fileName) {
		return new File(Memory.imgDir, fileName).isFile();
	}

	public void delWebviewCacheFile(String path) {
		new File(Memory.webviewCacheFileDir, path).delete();
	}

	/**
	 * 统计文件目录可写(或可创建)
	 */
	public boolean isSdcardEnable() {
		// Checks the parent of reportDir, not reportDir itself, creating it when missing.
		File parent = new File(Memory.reportDir).getParentFile();
		return parent != null && (parent.isDirectory() || parent.mkdirs()) && parent.canWrite();
	}

	private static int getDbVer(String dbFileName) {
		// Takes the text between the last '_' and the three-character .db suffix, e.g. lushu_12.db
		// gives 12; non-digits there throw NumberFormatException.
		return Integer.parseInt(dbFileName.substring(dbFileName.lastIndexOf('_') + 1, dbFileName.length() - 3));
	}

	/**
	 * Reads until -1, which a ZipInputStream returns at the end of the current entry, so only that
	 * entry is copied; an existing file is overwritten.
	 */
	private static void writeFile(InputStream in, File file) throws IOException {
		FileOutputStream fos = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
		} finally {
			fos.close();
		}
	}
}

package com.cyberia.ls80;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.util.FileUtil;
import com.cyberia.ls80.util.MD5;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's assets/db.zip: its version, unpacking it, and the name and version recorded. */
@RunWith(RobolectricTestRunner.class)
public class OfflinePackageTest {

	/** getAssetZipDbVer reads 3; extractAssetZipFile writes lushu_3.db and the images and records them. */
	@Test
	public void unpackPackage() throws Exception {
		FileUtil files = FileUtil.getInstance();
		String img = MD5.getMD5FileName("http://img.travelguide.example/article/4001_1.jpg");
		// Neither the database nor the image exists before extraction, so the later true results
		// come from extractAssetZipFile alone.
		assertFalse(files.isDbExist());
		assertFalse(files.isAssetImgFileExist(img));
		assertEquals(3, files.getAssetZipDbVer("db.zip"));

		files.extractAssetZipFile("db.zip");
		// The file name carries the version read from the zip: version 3 gives "lushu_3.db".
		assertEquals("lushu_3.db", Memory.currentDbFileName);
		assertEquals(3, Memory.currentDbVer);
		File db = new File(Memory.dbDir, "lushu_3.db");
		assertTrue(db.isFile() && db.length() > 0);
		assertTrue(files.isDbExist());
		assertTrue(new File(Memory.imgDir, img).isFile());
		assertTrue(files.isAssetImgFileExist(img));
		assertNotNull(files.loadImage(img));
		// A name with no extracted file gives null rather than throwing.
		assertNull(files.loadImage("missing.jpg"));
	}
}

package com.cyberia.ls80;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cyberia.ls80.activity.LushuApp;
import com.cyberia.ls80.activity.MainActivity;
import com.cyberia.ls80.activity.PrepareActivity;
import com.cyberia.ls80.activity.gonglue.MenuActivity;
import com.cyberia.ls80.data.ArticleDao;
import com.cyberia.ls80.data.FavoriteDao;
import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.data.SpotDao;
import com.cyberia.ls80.entity.Article;
import com.cyberia.ls80.entity.Favorite;
import com.cyberia.ls80.entity.Item;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Memory keeps its state in static fields, so each test resets destination, offline mode and
	 * network before launching.
	 */
	@Before
	public void setUp() {
		Memory.destName = "";
		Memory.destId = 0;
		Memory.isOfflineMode = false;
		Memory.isNetworkEnable = false;
	}

	/** The first launch unpacks db.zip and opens the guide menu; the next launch goes straight in. */
	@Test
	public void firstAndNextLaunch() {
		PrepareActivity first = AppHarness.launch();
		assertEquals("阳朔", Memory.destName);
		assertEquals(1, Memory.destId);
		// Version 3 is the database the first launch unpacks, stored as lushu_3.db.
		assertEquals(3, Memory.currentDbVer);
		assertTrue(new File(Memory.dbDir, "lushu_3.db").isFile());
		assertTrue(first.isFinishing());
		MainActivity main = AppHarness.next(first);
		assertEquals(MenuActivity.class.getName(), main.getLocalActivityManager().getCurrentId());

		// a new process reads the saved prefs; an unpacked image removed meanwhile must stay removed
		Memory.currentDbFileName = "";
		Memory.currentDbVer = 0;
		app().loadSharedPreferences();
		assertEquals("lushu_3.db", Memory.currentDbFileName);
		// Takes the first unpacked image, so imgDir must hold at least one file here.
		File img = new File(Memory.imgDir).listFiles()[0];
		assertTrue(img.delete());
		AppHarness.next(AppHarness.launch());
		assertFalse(img.exists());
		assertEquals(3, Memory.currentDbVer);
	}

	/** An upgrade from a version-2 install carries its favorites (and a favorite note's row) into lushu_3.db. */
	@Test
	public void upgradeKeepsFavorites() throws Exception {
		AppHarness.start();
		int spots = new SpotDao().getCount();
		File dir = new File(Memory.dbDir);
		// Copying the packaged database to the version-2 name gives an older install with the same
		// schema.
		Files.copy(new File(dir, "lushu_3.db").toPath(), new File(dir, "lushu_2.db").toPath());
		Memory.currentDbFileName = "lushu_2.db";
		Article note = new Article();
		note.setServerId(5999);
		note.setType(51);
		note.setTitle("旧游记");
		note.setContent("<p>old</p>");
		new ArticleDao().insert(note);
		new FavoriteDao().insert(note, "旧游记", 51);
		Item spot = new Item();
		spot.setServerId(1001);
		new FavoriteDao().insert(spot, "西街", 1);
		// Recording version 2 and deleting lushu_3.db makes the next start unpack version 3 again
		// and carry the favorites across.
		Memory.currentDbVer = 2;
		app().saveSharedPreferences();
		assertTrue(new File(dir, "lushu_3.db").delete());

		app().loadSharedPreferences();
		MainActivity main = AppHarness.start();
		assertNotNull(main);
		assertEquals(3, Memory.currentDbVer);
		assertEquals("lushu_3.db", Memory.currentDbFileName);
		ArrayList<Favorite> favs = new FavoriteDao().selectAll();
		// The expected order is the insertion order: the note first, then the spot.
		assertEquals(2, favs.size());
		assertEquals(5999, favs.get(0).getItemId());
		assertEquals(1001, favs.get(1).getItemId());
		assertEquals("<p>old</p>", new ArticleDao().getYoujiByServerId(5999).getContent());
		// An unchanged spot count shows the new database came from the package, with the favorites
		// and the note added on top.
		assertEquals(spots, new SpotDao().getCount());
	}

	private static LushuApp app() {
		return (LushuApp) RuntimeEnvironment.getApplication();
	}
}

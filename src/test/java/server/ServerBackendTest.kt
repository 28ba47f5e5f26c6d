package server

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import top.welderia.onicorea.util.ApkManifest
import top.welderia.onicorea.util.FileEntry
import top.welderia.onicorea.util.GameApkManager
import top.welderia.onicorea.util.OniModUtils

/** The app reads the catalog and downloads a game from the backend stand-in through the api_base setting. */
@RunWith(RobolectricTestRunner::class)
class ServerBackendTest {
    private lateinit var server: HttpServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = StubServer.start(0)
        app.getSharedPreferences("oni_compat", 0).edit()
            .putString("flags", "{\"api_base\":\"http://127.0.0.1:${server.address.port}\"}").commit()
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun catalogAndGameApkComeFromTheServer() {
        val games = OniModUtils.loadCatalog(app)
        assertEquals(listOf("com.oniplay.katana", "com.oniplay.tides", "com.oniplay.miner"), games.map { it.pkg })
        val game = games[0]
        assertEquals("Katana Rush", game.name)
        assertTrue(game.iconVersion != 0 && !game.maintenance && games[2].maintenance)
        // Added two days ago: inside the library's seven-day "new" window.
        assertTrue(System.currentTimeMillis() - game.createdAt in 1L..7 * 86_400_000L)

        // The file list, asked as GameListTask asks it (POST {gameId, sig}).
        val (code, json) = OniModUtils.postJson("https://api.vendor.example/gameapk",
            JSONObject().put("gameId", game.pkg).put("sig", OniModUtils.getSignatureHash(app)))
        assertEquals(200, code)
        val file = json.getJSONArray("files").getJSONObject(0)
        val manifest = ApkManifest(json.getInt("ver"), json.getLong("total"),
            listOf(FileEntry(file.getString("name"), file.getLong("size"))))
        val apk = GameApkManager.download(app, game.pkg, manifest, manifest.files) { _, _ -> }!!.single()
        assertEquals(game.pkg, app.packageManager.getPackageArchiveInfo(apk.path, 0)!!.packageName)
    }
}

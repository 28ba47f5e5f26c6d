/*
 * Clears WebView cookies for a fixed list of Google origins, and reads or writes account owner
 * rows in a pluscontacts.db kept in the GMS databases folder of the current OniCore user. Cookie
 * clearing works alone through the platform CookieManager. The two database methods build the same
 * file path, so a row written by saveOwnerProfile is what hasOwnerAccount later finds. Writing can
 * be turned off through a JSON flag object stored in the "oni_compat" preferences.
 */
package top.welderia.onicorea.util

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.webkit.CookieManager
import java.io.File
import org.json.JSONObject
import top.welderia.onicore.OniCore
import top.welderia.onicore.core.env.BEnvironment

object GoogleAccounts {
    /** The Google account's profile, as its sign-in hands it: the account id (gaia id), names and picture URL. */
    data class Profile(val gaiaId: String?, val name: String?, val picture: String?, val givenName: String?, val familyName: String?)

    /**
     * Origins whose cookies clearGoogleCookies reads and expires; each origin is handled on its
     * own, so their order does not matter.
     */
    val googleUrls = listOf(
        "https://accounts.google.com",
        "https://www.google.com",
        "https://google.com",
        "https://myaccount.google.com"
    )

    /**
     * Expires every cookie that the WebView holds for the Google sign-in origins.
     */
    fun clearGoogleCookies() {
        val cm = CookieManager.getInstance()
        for (origin in googleUrls) {
            // getCookie gives null when the origin has no cookies, and that origin is skipped.
            val cookies = cm.getCookie(origin) ?: continue
            // A header such as "SID=a; HSID=b" splits into "SID=a" and " HSID=b", which
            // substringBefore and trim turn into "SID" and "HSID"; only names are needed to expire
            // a cookie.
            for (cookie in cookies.split(";")) {
                val name = cookie.substringBefore("=").trim()
                // An empty name comes from a trailing ";" or a blank piece and is skipped.
                if (name.isNotEmpty()) {
                    // Expire the cookie for the origin itself
                    cm.setCookie(origin, "$name=; Path=/; Max-Age=0")
                    // ...and for the whole .google.com domain
                    cm.setCookie(origin, "$name=; Domain=.google.com; Path=/; Max-Age=0")
                }
            }
        }
        /**
         * Writes the changed cookie store to persistent storage instead of waiting for the WebView
         * to do it later.
         */
        cm.flush()
    }

    /**
     * Returns whether the GMS pluscontacts database has an owner row for the given account.
     */
    fun hasOwnerAccount(email: String): Boolean {
        val dbFile = File(BEnvironment.getDataDatabasesDir("com.google.android.gms", OniCore.getUserId()), "pluscontacts.db")
        // With no file the answer is false, and nothing is created; a read-only open of a missing
        // file would fail.
        if (!dbFile.exists()) return false
        
        // use is inline, so the return inside the blocks leaves the method, and both the cursor
        // and the database are closed first; moveToFirst is true only when at least one row
        // matches.
        SQLiteDatabase.openDatabase(dbFile.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT 1 FROM owners WHERE account_name=?", arrayOf(email)).use { cursor ->
                return cursor.moveToFirst()
            }
        }
    }

    /**
     * Writes the account's profile as an owner row into the GMS pluscontacts database, creating the
     * database if needed, unless the "gms_owner_profile" compat flag is turned off.
     */
    fun saveOwnerProfile(context: Context, email: String, profile: Profile) {
        // Any failure to read or parse the stored flags, such as malformed JSON, yields an empty
        // object, so the flag below falls back to its default.
        val compatFlags = try {
            val flagsJson = context.getSharedPreferences("oni_compat", Context.MODE_PRIVATE)
                .getString("flags", "{}")
            JSONObject(flagsJson ?: "{}")
        } catch (_: Throwable) { JSONObject() }
        // The default is true: the write is skipped only when the key is present and explicitly
        // false.
        if (!compatFlags.optBoolean("gms_owner_profile", true)) return
        
        val dbFile = File(BEnvironment.getDataDatabasesDir("com.google.android.gms", OniCore.getUserId()), "pluscontacts.db")
        // Creates missing parent folders so openOrCreateDatabase can create the file; the mkdirs
        // result is not checked.
        dbFile.parentFile?.mkdirs()
    
        SQLiteDatabase.openOrCreateDatabase(dbFile, null).use { db ->
            if (db.version == 0) {
                // A freshly created file has user_version 0, so both tables are created only on
                // the first write.
                db.execSQL("CREATE TABLE owners (_id INTEGER PRIMARY KEY AUTOINCREMENT,account_name TEXT NOT NULL UNIQUE,gaia_id TEXT,page_gaia_id TEXT,display_name TEXT,avatar TEXT,cover_photo_url TEXT,cover_photo_height INTEGER NOT NULL DEFAULT 0,cover_photo_width INTEGER NOT NULL DEFAULT 0,cover_photo_id TEXT,last_sync_start_time INTEGER NOT NULL DEFAULT 0,last_sync_finish_time INTEGER NOT NULL DEFAULT 0,last_sync_status INTEGER NOT NULL DEFAULT 0,last_successful_sync_time INTEGER NOT NULL DEFAULT 0,sync_to_contacts INTEGER NOT NULL DEFAULT 0,is_dasher INTEGER NOT NULL DEFAULT 0,dasher_domain TEXT,etag TEXT,sync_circles_to_contacts INTEGER NOT NULL DEFAULT 0,sync_evergreen_to_contacts INTEGER NOT NULL DEFAULT 0,last_full_people_sync_time INTEGER NOT NULL DEFAULT 0,is_active_plus_account INTEGER NOT NULL DEFAULT 0,sync_me_to_contacts INTEGER NOT NULL DEFAULT 0,given_name TEXT,family_name TEXT,contacts_backup_and_sync INTEGER NOT NULL DEFAULT 0)")
                db.execSQL("CREATE TABLE circles (_id INTEGER PRIMARY KEY AUTOINCREMENT,owner_id INTEGER NOT NULL,circle_id TEXT NOT NULL,name TEXT,sort_key TEXT,type INTEGER NOT NULL,for_sharing INTEGER NOT NULL DEFAULT 0,people_count INTEGER NOT NULL DEFAULT -1,client_policies INTEGER NOT NULL DEFAULT 0,etag TEXT,last_modified INTEGER NOT NULL DEFAULT 0,sync_to_contacts INTEGER NOT NULL DEFAULT 0,UNIQUE (owner_id,circle_id),FOREIGN KEY (owner_id) REFERENCES owners(_id) ON DELETE CASCADE)")
                // Any non-zero version stops later calls from creating the tables again.
                db.version = 5
            }
            // Only these six columns are set; every other owner column takes its table default,
            // and null profile fields are stored as NULL.
            val values = ContentValues().apply {
                put("account_name", email)
                put("gaia_id", profile.gaiaId)
                put("display_name", profile.name)
                put("avatar", profile.picture)
                put("given_name", profile.givenName)
                put("family_name", profile.familyName)
            }
            // account_name is UNIQUE, so saving the same email again deletes the old row and
            // inserts a new one, which gets a new _id and resets the unset columns to their
            // defaults.
            db.insertWithOnConflict("owners", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

}

// Replacement for the emulator library's game search index (full-text table kept in step by triggers).
package com.swordfish.lemuroid.lib.library.db.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Only builds the full-text table and its triggers, whereas Lemuroid's search DAO also runs the
 * title search over that table, which this stub lacks.
 */
public final class GameSearchDao {
    public static final RoomDatabase.Callback CALLBACK = new RoomDatabase.Callback() {
        @Override
        public void onCreate(@NonNull SupportSQLiteDatabase db) {
            createIndex(db);
        }
    };

    public static final Migration MIGRATION = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase db) {
            createIndex(db);
        }
    };

    private GameSearchDao() {
    }

    static void createIndex(SupportSQLiteDatabase db) {
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS fts_games USING FTS4(title, content='games')");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS games_bu BEFORE UPDATE ON games BEGIN DELETE FROM fts_games WHERE docid = old.id; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS games_bd BEFORE DELETE ON games BEGIN DELETE FROM fts_games WHERE docid = old.id; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS games_au AFTER UPDATE ON games BEGIN INSERT INTO fts_games(docid, title) VALUES (new.id, new.title); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS games_ai AFTER INSERT ON games BEGIN INSERT INTO fts_games(docid, title) VALUES (new.id, new.title); END");
        db.execSQL("INSERT INTO fts_games(fts_games) VALUES ('rebuild')");
    }
}

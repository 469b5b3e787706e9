// Replacement for the emulator library's database migrations.
package com.swordfish.lemuroid.lib.library.db.dao;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migrations {
    public static final Migration databaseMigration = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase db) {
            GameSearchDao.createIndex(db);
        }
    };

    private Migrations() {
    }
}

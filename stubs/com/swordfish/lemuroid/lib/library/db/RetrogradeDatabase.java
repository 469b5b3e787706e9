// Replacement for the emulator library's game database (Room), written from the app's callers.
package com.swordfish.lemuroid.lib.library.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import com.swordfish.lemuroid.lib.library.db.dao.GameDao;
import com.swordfish.lemuroid.lib.library.db.dao.GameEntityDao;
import com.swordfish.lemuroid.lib.library.db.entity.GameEntity;

@Database(entities = {GameEntity.class}, version = 1, exportSchema = false)
public abstract class RetrogradeDatabase extends RoomDatabase {
    private volatile GameDao gameDao;

    public abstract GameEntityDao games();

    // Room generates Lemuroid's game DAO, whereas here it is a wrapper over games().
    public GameDao gameDao() {
        if (gameDao == null) gameDao = new GameDao(this);
        return gameDao;
    }

    public GameDao b0() {
        return gameDao();
    }
}

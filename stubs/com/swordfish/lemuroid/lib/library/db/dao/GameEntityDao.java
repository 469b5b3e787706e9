// Replacement for the emulator library's game queries (Room DAO behind GameDao).
package com.swordfish.lemuroid.lib.library.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;
import com.swordfish.lemuroid.lib.library.db.entity.GameEntity;
import java.util.List;

@Dao
public interface GameEntityDao {
    @Query("SELECT * FROM games ORDER BY title COLLATE NOCASE")
    List<GameEntity> all();

    @Query("SELECT * FROM games WHERE id = :id")
    GameEntity byId(int id);

    @Query("SELECT * FROM games WHERE systemId IN (:systemIds) ORDER BY title COLLATE NOCASE")
    List<GameEntity> bySystems(List<String> systemIds);

    @Query("SELECT * FROM games WHERE isFavorite = 1 ORDER BY title COLLATE NOCASE")
    List<GameEntity> favorites();

    @Query("SELECT * FROM games WHERE isFavorite = 1 ORDER BY title COLLATE NOCASE LIMIT :limit OFFSET :offset")
    List<GameEntity> favorites(int limit, int offset);

    @Query("SELECT * FROM games WHERE lastPlayedAt IS NOT NULL ORDER BY lastPlayedAt DESC LIMIT :limit")
    List<GameEntity> recents(int limit);

    @Query("SELECT * FROM games WHERE lastPlayedAt IS NULL ORDER BY id DESC LIMIT :limit")
    List<GameEntity> notPlayed(int limit);

    @Query("SELECT * FROM games ORDER BY id DESC LIMIT :limit")
    List<GameEntity> newest(int limit);

    @Query("SELECT COUNT(*) FROM games")
    int count();

    @Query("SELECT systemId, COUNT(*) AS count FROM games GROUP BY systemId")
    List<SystemCount> systemCounts();

    @Query("SELECT COUNT(*) FROM games WHERE systemId = :systemId AND fileName = :fileName")
    int countByName(String systemId, String fileName);

    @Insert
    long insert(GameEntity game);

    @Update
    void update(GameEntity game);

    @Query("DELETE FROM games WHERE id = :id")
    void remove(int id);

    @Query("SELECT * FROM games WHERE fileUri = :fileUri")
    GameEntity byFileUri(String fileUri);

    @Query("UPDATE games SET lastIndexedAt = :time WHERE id = :id")
    void markIndexed(int id, long time);

    @Query("DELETE FROM games WHERE lastIndexedAt < :time")
    int removeIndexedBefore(long time);
}

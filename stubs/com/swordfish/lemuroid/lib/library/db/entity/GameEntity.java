// Replacement for the emulator library's game table row (Room entity behind Game).
package com.swordfish.lemuroid.lib.library.db.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "games", indices = {@Index(value = "fileUri", unique = true), @Index("systemId")})
public class GameEntity {
    @PrimaryKey(autoGenerate = true) public int id;
    @NonNull public String fileName = "";
    @NonNull public String fileUri = "";
    @NonNull public String title = "";
    @NonNull public String systemId = "";
    public String developer;
    public String coverFrontUrl;
    public long lastIndexedAt;
    public Long lastPlayedAt;
    public boolean isFavorite;
}

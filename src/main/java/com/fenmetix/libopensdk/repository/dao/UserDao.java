/*
 * Room queries on the user table. Both queries return Flows that emit again whenever the table
 * changes.
 */
package com.fenmetix.libopensdk.repository.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * The saved accounts, the last one logged in first.
 */
@Dao
public interface UserDao {
    @Query("SELECT * FROM user ORDER BY time DESC")
    Flow<List<User>> getAll();

    /**
     * REPLACE overwrites the row with the same openId. A new login with a newer time therefore
     * moves that account to the top of getAll.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(User user);

    @Query("DELETE FROM user WHERE openId = :id")
    void deleteById(String id);

    @Query("SELECT * FROM user WHERE openId = :uid")
    Flow<User> findById(String uid);
}

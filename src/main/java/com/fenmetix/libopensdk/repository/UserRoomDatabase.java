package com.fenmetix.libopensdk.repository;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.fenmetix.libopensdk.repository.dao.User;
import com.fenmetix.libopensdk.repository.dao.UserDao;

import kotlinx.coroutines.CoroutineScope;

/**
 * The accounts saved on this device. Writes are single small rows, made from the view model's
 * (main-thread) scope, so main-thread queries are allowed.
 */
@Database(entities = {User.class}, version = 1, exportSchema = false)
@TypeConverters(PageTypeConverters.class)
public abstract class UserRoomDatabase extends RoomDatabase {
    public abstract UserDao userDao();

    public static UserRoomDatabase getDatabase(Context context, CoroutineScope scope) {
        return Room.databaseBuilder(context.getApplicationContext(), UserRoomDatabase.class, "opensdk_user_database")
                .allowMainThreadQueries()
                .build();
    }
}

/*
 * Thin wrapper over UserDao that exposes its Flow of all users and forwards insert, delete-by-id
 * and lookup calls. The write calls are suspend functions marked for worker threads.
 */
package com.fenmetix.libopensdk.repository

import androidx.annotation.WorkerThread
import com.fenmetix.libopensdk.repository.dao.User
import com.fenmetix.libopensdk.repository.dao.UserDao
import kotlinx.coroutines.flow.Flow

class UserRepository(private val userDao: UserDao) {

    /**
     * Taken once at construction, so every collector shares this single DAO Flow.
     */
    val allUsers: Flow<List<User>> = userDao.getAll()

    @WorkerThread
    suspend fun insert(user: User) {
        userDao.insert(user)
    }

    @WorkerThread
    suspend fun delete(id: String) {
        userDao.deleteById(id)
    }

    fun find(uid: String) = userDao.findById(uid)
}

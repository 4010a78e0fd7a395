/*
 * Gives the UI user data from UserRepository as LiveData and runs inserts and deletes as
 * coroutines in viewModelScope, logging each one.
 */
package com.fenmetix.libopensdk.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.fenmetix.libopensdk.repository.UserRepository
import com.fenmetix.libopensdk.repository.dao.User
import com.fenmetix.libopensdk.util.LogUtil

import kotlinx.coroutines.launch

class UserViewModel(private val repository: UserRepository) : ViewModel() {

    /**
     * Converted once when the ViewModel is built, so all observers share it.
     */
    val allUsers: LiveData<List<User>> = repository.allUsers.asLiveData()

    /**
     * Returns the launched Job, which is cancelled along with viewModelScope.
     */
    fun insert(user: User) = viewModelScope.launch {
        LogUtil.d("insert $user")
        repository.insert(user)
    }

    fun delete(uid: String) = viewModelScope.launch {
        LogUtil.d("delete: $uid")
        repository.delete(uid)
    }

    /**
     * Every call makes a new LiveData from a fresh repository query.
     */
    fun findByUid(uid: String): LiveData<User> = repository.find(uid).asLiveData()
}

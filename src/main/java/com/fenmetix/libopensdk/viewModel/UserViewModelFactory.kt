/*
 * Lets ViewModelProvider build a UserViewModel around the given repository.
 */
package com.fenmetix.libopensdk.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.fenmetix.libopensdk.repository.UserRepository

class UserViewModelFactory(private val repository: UserRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // True for UserViewModel or any of its supertypes, so a request for ViewModel also gets a
        // UserViewModel.
        if (modelClass.isAssignableFrom(UserViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return UserViewModel(repository) as T
        }
        // Any other class is rejected.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}

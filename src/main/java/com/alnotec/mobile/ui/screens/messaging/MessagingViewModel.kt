/*
 * Holds one MessagingUiState in a state flow and replaces it with a modified copy on each change.
 * init must run first: it reads the user info, stores the login, then starts three child
 * coroutines that each collect one repository flow into its own field. addContact and
 * deleteContact only write through the repository and never change the state themselves.
 */
package com.alnotec.mobile.ui.screens.messaging

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnotec.mobile.domain.model.Contact
import com.alnotec.mobile.domain.repository.AuthRepository
import com.alnotec.mobile.domain.repository.MessagingRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class MessagingViewModel(
    private val messagingRepository: MessagingRepository,
    private val authRepository: AuthRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(MessagingUiState())
    val uiState: StateFlow<MessagingUiState> = _uiState.asStateFlow()

    // Resolves the login from the user info, then keeps contacts, templates and history in sync.
    fun init() {
        viewModelScope.launch {
            try {
                val userInfo = authRepository.getUserInfo()
                // A missing user info or name still lets the three loads start, with a blank
                // login.
                val loginValue = userInfo?.chiefname ?: ""

                _uiState.value = _uiState.value.copy(
                    login = loginValue
                )

                // Each flow runs in its own child coroutine, so the three collect side by side;
                // catch logs an upstream error and ends only that flow, leaving its last value in
                // the state.
                launch { messagingRepository.getContacts(loginValue).catch { e -> Log.e("MessagingVM", "Contacts error: ${e.message}") }.collect { _uiState.value = _uiState.value.copy(contacts = it) } }
                launch { messagingRepository.getTemplates(loginValue).catch { e -> Log.e("MessagingVM", "Templates error: ${e.message}") }.collect { _uiState.value = _uiState.value.copy(templates = it) } }
                launch { messagingRepository.getHistory(loginValue).catch { e -> Log.e("MessagingVM", "History error: ${e.message}") }.collect { _uiState.value = _uiState.value.copy(history = it) } }

            } catch (e: Exception) {
                Log.e("MessagingVM", "Init error: ${e.message}")
            }
        }
    }

    /**
     * The index is stored as given, with no range check.
     */
    fun setSelectedTab(index: Int) { _uiState.value = _uiState.value.copy(selectedTab = index) }
    fun addContact(contact: Contact) {
        viewModelScope.launch {
            try { messagingRepository.insertContact(contact) } catch (e: Exception) { Log.e("MessagingVM", "Add error: ${e.message}") }
        }
    }

    fun deleteContact(conscode: Int, mobile: String) {
        viewModelScope.launch {
            // The repository takes the mobile first and the code second, the reverse of this
            // method's parameters.
            try { messagingRepository.deleteContact(mobile, conscode) } catch (e: Exception) { Log.e("MessagingVM", "Delete error: ${e.message}") }
        }
    }
}

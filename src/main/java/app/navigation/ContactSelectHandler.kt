/*
 * Callback for picking a contact: it adds the contact to the messaging view model, then pops back
 * to the previous screen.
 */
package app.navigation

import androidx.navigation.NavHostController
import com.alnotec.mobile.domain.model.Contact
import com.alnotec.mobile.ui.screens.messaging.MessagingViewModel

class ContactSelectHandler(
    val viewModel: MessagingViewModel,
    val navController: NavHostController
) : (Contact) -> Unit {
    override fun invoke(contact: Contact) {
        viewModel.addContact(contact)
        navController.popBackStack()
    }
}

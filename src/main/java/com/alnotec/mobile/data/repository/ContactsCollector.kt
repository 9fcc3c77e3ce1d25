/*
 * Turns each list of stored contact entities into domain contacts and passes it to the wrapped
 * collector, one emission downstream per emission upstream; ContactsFlow builds one of these per
 * collection.
 */
package com.alnotec.mobile.data.repository

import com.alnotec.mobile.data.local.entity.ContactEntity
import com.alnotec.mobile.data.mapper.longToDate
import com.alnotec.mobile.domain.model.Contact
import kotlinx.coroutines.flow.FlowCollector

internal class ContactsCollector(
    private val downstream: FlowCollector<List<Contact>>
) : FlowCollector<List<ContactEntity>> {
    /**
     * map keeps order and size, so an empty list goes on as an empty list.
     */
    override suspend fun emit(value: List<ContactEntity>) {
        downstream.emit(
            value.map {
                Contact(
                    login = it.login,
                    conscode = it.conscode,
                    name = it.nname,
                    adres = it.adres,
                    mobile = it.mobile,
                    email = it.email,
                    ddate = it.ddate.longToDate(),
                )
            }
        )
    }
}

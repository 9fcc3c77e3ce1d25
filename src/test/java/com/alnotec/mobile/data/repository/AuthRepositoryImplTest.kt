package com.alnotec.mobile.data.repository

import android.app.Application
import com.alnotec.mobile.data.local.entity.SectionEntity
import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.domain.usecase.LoginUseCase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthRepositoryImplTest {

    @Test
    fun serverLoginThenLocalFallbackStayLoggedAndLogout() = runBlocking {
        RepoFixture().use { f ->
            val auth = AuthRepositoryImpl(f.stand.authApi, f.db.sectionDao(), f.stand.tokenStore, f.context)
            val login = LoginUseCase(auth)

            val pending = login("0102", "2222") as ResultWrapper.Error
            assertEquals("DEVICE_PENDING", pending.errorCode)
            // A saved password does not let a device the server holds back in.
            f.db.sectionDao().insert(SectionEntity("0102", psw = "2222"))
            assertEquals("DEVICE_PENDING", (login("0102", "2222") as ResultWrapper.Error).errorCode)

            val user = (login("0101", "1111") as ResultWrapper.Success).data
            assertEquals("Петров А.С.", user.chiefname)
            assertEquals("0101", auth.getUserInfo()!!.fsbdvcode)
            // autoLogin fails after a plain login and succeeds only once stayLogged is set.
            assertTrue(auth.autoLogin() is ResultWrapper.Error)
            auth.setStayLogged(true)
            assertEquals("0101", (auth.autoLogin() as ResultWrapper.Success).data.fsbdvcode)

            // Without the server the saved password still lets the same user in.
            f.settings.setServerUrl("http://127.0.0.1:9/")
            assertTrue(login("0101", "1111") is ResultWrapper.Success)
            assertTrue((login("0101", "9999") as ResultWrapper.Error).message.startsWith("Сервер: "))

            // logout clears both the saved section and the stored token.
            auth.logout()
            assertNull(auth.getUserInfo())
            assertNull(f.stand.tokenStore.token)
        }
    }
}

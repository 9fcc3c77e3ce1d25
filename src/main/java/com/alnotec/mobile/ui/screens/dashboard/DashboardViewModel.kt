/*
 * Loads dashboard statistics for one period and exposes them to the UI as state flows.
 * loadDashboard starts a dozen DAO queries, waits for all of them and derives counts such as
 * unread meters and pending readings. It then publishes one DashboardData snapshot, and
 * loadingFlow marks the run. A separate path, showPaymentsForDay, queries one day's payments using
 * selectedPeriod, which callers must set themselves because loadDashboard takes its period as an
 * argument and never writes it. flushMetrics only hides the dialog that showPaymentsForDay opens.
 */
package com.alnotec.mobile.ui.screens.dashboard

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnotec.mobile.data.local.dao.NePlatKvitDao
import com.alnotec.mobile.data.local.dao.PaymentDetail
import com.alnotec.mobile.data.local.dao.PokazDao
import com.alnotec.mobile.data.local.dao.PromDao
import com.alnotec.mobile.data.local.dao.VedomostDao
import com.alnotec.mobile.data.repository.NaselRepositoryImpl
import com.alnotec.mobile.domain.model.DashboardData
import com.alnotec.mobile.domain.model.DayCount
import com.alnotec.mobile.domain.model.PaymentDay
import com.alnotec.mobile.domain.model.SnytoPokVal
import com.alnotec.mobile.domain.repository.NaselRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DashboardViewModel(
    private val pokazDao: PokazDao,
    private val vedomostDao: VedomostDao,
    private val nePlatKvitDao: NePlatKvitDao,
    private val promDao: PromDao,
    private val naselRepository: NaselRepository
) : ViewModel() {

    /**
     * Starts as a default DashboardData and is replaced whole by each successful load; a failed
     * load leaves the last snapshot in place.
     */
    private val _dashboardData = MutableStateFlow(DashboardData())
    val dashboardDataFlow: StateFlow<DashboardData> = _dashboardData.asStateFlow()

    /**
     * Set to true when a load coroutine starts and back to false when that run ends without being
     * cancelled.
     */
    private val _loadingFlow = MutableStateFlow(false)
    val loadingFlow: StateFlow<Boolean> = _loadingFlow.asStateFlow()

    /**
     * Filled only by showPaymentsForDay; flushMetrics does not clear it, so it keeps the last
     * fetched list after the dialog closes.
     */
    private val _paymentDaysFlow = MutableStateFlow<List<PaymentDetail>>(emptyList())
    val paymentDaysFlow: StateFlow<List<PaymentDetail>> = _paymentDaysFlow.asStateFlow()

    private val _dialogVisibleFlow = MutableStateFlow(false)
    val dialogVisibleFlow: StateFlow<Boolean> = _dialogVisibleFlow.asStateFlow()

    /**
     * Publicly mutable; selectedDayFlow is a read-only view of this same flow, so both always
     * report one value.
     */
    val selectedYear = MutableStateFlow(0)
    val selectedDayFlow: StateFlow<Int> = selectedYear.asStateFlow()

    /**
     * Must hold the period before showPaymentsForDay is called, since that method passes this
     * value to the query as it is.
     */
    var selectedPeriod: String = ""

    /**
     * Handle of the running load, kept so the next call can cancel it.
     */
    private var loadJob: Job? = null

    /**
     * Each call cancels the previous load and launches its own coroutine, so only the latest
     * period sets the dashboard.
     */
    fun loadDashboard(period: String) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _loadingFlow.value = true
            try {
                // Each async starts at once as a child of the launch, so all twelve queries are
                // begun before any await and can overlap.
                val pokazCountsD = async { pokazDao.getPokazCounts(period) }
                val vedSummaryD = async { vedomostDao.deleteByCode(period) }
                val neplatCountD = async { nePlatKvitDao.getKvitByCode(period) }
                val noMeterCountD = async { vedomostDao.getAllBySubdiv(period) }
                val debtNeplatD = async { nePlatKvitDao.getKvitCount(period) }
                val paymentDaysD = async { pokazDao.getPaymentDays(period) }
                val snytoPokD = async { pokazDao.getSnytoPok(period) }
                val snytoPlanD = async { pokazDao.getSnytoPlan(period) }
                val snytoFactD = async { pokazDao.getSnytoFact(period) }
                val lastUpdateD = async { pokazDao.getLastUpdate(period) }
                // The count is read through the repository implementation's DAO
                val readyToSendD = async { (naselRepository as NaselRepositoryImpl).dao.countReadyToSend(period) }
                val promCountsD = async { promDao.getNameByCode(period) }

                // The await order does not change the total wait, which is set by the slowest
                // query; an exception from any query surfaces at its await and goes to the catch
                // blocks.
                val counts = pokazCountsD.await()
                val ved = vedSummaryD.await()
                val prom = promCountsD.await()
                val payDays = paymentDaysD.await().map { PaymentDay(it.day, it.amount) }
                val noMeterCount = noMeterCountD.await()
                val readyToSend = readyToSendD.await()
                // A null result from this query counts as zero.
                val debtNeplat = debtNeplatD.await() ?: 0L
                val neplatCount = neplatCountD.await()
                val snytoPok = snytoPokD.await().map { SnytoPokVal(it.whcode, it.total, it.readCount) }
                val snytoPlan = snytoPlanD.await().map { DayCount(it.day, it.count) }
                val snytoFact = snytoFactD.await().map { DayCount(it.day, it.count) }
                val lastUpdate = lastUpdateD.await()

                val withDebt = ved.totalSub
                val withTotal = counts.total
                val withNoMeter = noMeterCount
                // Read meters are the sum of the four done states; for example 10 + 5 + 3 + 2 = 20
                // done out of a total of 50 leaves 30 unread.
                val withDone = counts.doneAccepted + counts.donePending + counts.doneAuto + counts.donePrevious
                val withMeter = withDone
                val withoutDone = withTotal - withDone
                val withPokaz = counts.uploaded
                // Pending readings are done minus uploaded; with 20 done and 12 uploaded, 8 are
                // pending.
                val withoutPokaz = withDone - withPokaz
                val withPhoto = counts.photos
                val withPhotoNoLoad = counts.photosUploaded
                // The total comes from the same list stored as paymentDays, so the sum always matches
                // the per-day rows.
                val paidSum = payDays.sumOf { it.amount }

                // A single assignment, so collectors never see a mix of old and new values; the
                // nullable summary fields fall back to zero.
                _dashboardData.value = DashboardData(
                    totalSubscribers = withDebt, totalMeters = withTotal, noMeterCount = withNoMeter,
                    readMeters = withMeter, unreadMeters = withoutDone, uploadedReadings = withPokaz,
                    pendingReadings = withoutPokaz, photosTaken = withPhoto, photosUploaded = withPhotoNoLoad,
                    doneAccepted = counts.doneAccepted, donePending = counts.donePending,
                    doneAuto = counts.doneAuto, donePrevious = counts.donePrevious,
                    promTotal = prom?.total ?: 0, promDone = prom?.done ?: 0, readyToSend = readyToSend,
                    totalDebt = ved.totalDebt ?: 0L, debtGV = ved.debtGV ?: 0L,
                    debtIWM = ved.debtIWM ?: 0L, debtOWM = ved.debtOWM ?: 0L,
                    debtTO = ved.debtTO ?: 0L, debtNRC = ved.debtNRC ?: 0L,
                    debtSeti = ved.debtSeti ?: 0L, kOplate = ved.kOplate ?: 0L,
                    debtNeplat = debtNeplat, neplatCount = neplatCount,
                    peopleCount = ved.people ?: 0, disconnectedCount = ved.disconnected,
                    paymentSum = paidSum, paymentDays = payDays,
                    snytoPokByWhcode = snytoPok, snytoPlanByGday = snytoPlan, snytoFactByDate = snytoFact,
                    lastUpdate = lastUpdate
                )
            } catch (e: CancellationException) {
                // Rethrown so that a cancel from a newer loadDashboard stops this coroutine
                // instead of being logged as an error, which also skips the line that clears the
                // loading flag.
                throw e
            } catch (e: Exception) {
                // Other failures are only logged, and the dashboard keeps its previous data.
                Log.e("Dashboard", "Ошибка загрузки: " + e.message, e)
            }
            // This runs after both success and a caught failure, so the loading flag clears
            // unless a newer load replaced this one.
            _loadingFlow.value = false
        }
    }

    /**
     * Not tracked by loadJob, so it is not cancelled by a new load; it reads selectedPeriod when
     * the coroutine runs.
     */
    fun showPaymentsForDay(day: Int) {
        viewModelScope.launch {
            // The list is set before the dialog flag, so by the time the flag turns true the list
            // already holds this day's rows.
            _paymentDaysFlow.value = pokazDao.getPaymentsForDay(selectedPeriod, day)
            _dialogVisibleFlow.value = true
        }
    }

    /** Closes the payments dialog. */
    fun flushMetrics() {
        _dialogVisibleFlow.value = false
    }
}

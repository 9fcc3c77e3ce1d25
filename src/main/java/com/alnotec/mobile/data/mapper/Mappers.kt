/*
 * Converts data between three shapes: server DTOs become local entities, and entities become
 * domain models. On the way in, each date string is parsed by parseServerDate and stored as epoch
 * milliseconds through dateToMillis. On the way out, longToDate turns those Long values back into
 * Date. Parsing tries one shared, file-level list of SimpleDateFormat patterns in order and stops
 * at the first that parses, after cutting any fraction longer than three digits before a trailing
 * 'Z'. Other fields are copied by name, apart from a few defaults and DTO helper calls, and a date
 * that fails to parse or whose millisecond value is not positive ends up null.
 */
package com.alnotec.mobile.data.mapper

import com.alnotec.mobile.data.local.entity.NePlatKvitEntity
import com.alnotec.mobile.data.local.entity.PokazEntity
import com.alnotec.mobile.data.local.entity.PromEntity
import com.alnotec.mobile.data.local.entity.ProverkaEntity
import com.alnotec.mobile.data.local.entity.VedomostEntity
import com.alnotec.mobile.data.remote.dto.NePlatKvitDto
import com.alnotec.mobile.data.remote.dto.PokazDto
import com.alnotec.mobile.data.remote.dto.PromDto
import com.alnotec.mobile.data.remote.dto.ProverkaDto
import com.alnotec.mobile.data.remote.dto.VedomostDto
import com.alnotec.mobile.domain.model.Pokaz
import com.alnotec.mobile.domain.model.Prom
import com.alnotec.mobile.domain.model.Proverka
import com.alnotec.mobile.domain.model.Vedomost

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

// ── форматтеры дат ──────────────────────────────────────────────────
// Поддерживаем ISO 8601 (с 'Z' — в UTC, без — в локальной зоне)
// и "dd.MM.yyyy HH:mm:ss", а также короткие варианты без времени.
private val dateFormats: Array<SimpleDateFormat> = arrayOf(
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", Locale.US).also { it.isLenient = false; it.timeZone = TimeZone.getTimeZone("UTC") },
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",    Locale.US).also { it.isLenient = false; it.timeZone = TimeZone.getTimeZone("UTC") },
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'",        Locale.US).also { it.isLenient = false; it.timeZone = TimeZone.getTimeZone("UTC") },
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",           Locale.US).also { it.isLenient = false },
    SimpleDateFormat("yyyy-MM-dd HH:mm:ss",             Locale.US).also { it.isLenient = false },
    SimpleDateFormat("dd.MM.yyyy HH:mm:ss",             Locale.US).also { it.isLenient = false },
    SimpleDateFormat("yyyy-MM-dd",                      Locale.US).also { it.isLenient = false },
    SimpleDateFormat("dd.MM.yyyy",                      Locale.US).also { it.isLenient = false },
)

/** Digits of a fraction past milliseconds, before a trailing 'Z'. */
private val longFraction = Regex("""(\.\d{3})\d+(?=Z$)""")

/**
 * Treats null and any value of zero or below as no date, so 0L gives null while 1000L gives a Date
 * one second after the epoch.
 */
fun Long?.longToDate(): Date? {
    // takeIf yields null for ms <= 0, and the elvis then returns null before any Date is built.
    val ms = this?.takeIf { it > 0 } ?: return null
    return Date(ms)
}

/** Пробуем все поддерживаемые форматы по очереди; первый удачный разбор побеждает. */
fun String?.parseServerDate(): Date? {
    // Blank text such as "  " returns null here, before the regex or any pattern runs.
    if (this.isNullOrBlank()) return null
    // SimpleDateFormat reads any fraction as milliseconds, so a longer one before 'Z' (for
    // example .123456Z) is cut to three digits; otherwise no 'Z' pattern would take it.
    val text = replace(longFraction, "$1")
    // Order matters because DateFormat.parse(String) may stop before the end of the text. For
    // "2024-03-01T08:15:00Z", the first two patterns fail on the missing '.', and the third parses
    // it in UTC. If the plain 'T' pattern came first, it would read the same text in the local
    // zone and ignore the 'Z'. Likewise "yyyy-MM-dd" sits after every pattern with a time part, so
    // the time is not dropped.
    for (fmt in dateFormats) {
        // Any exception, ParseException included, just moves on to the next pattern. The loop
        // returns on the first success.
        try { return fmt.parse(text) } catch (_: Exception) { /* try next */ }
    }
    // Reached only when no pattern fits, so unreadable server text becomes null rather than an
    // exception.
    return null
}

/**
 * Null stays null. Paired with parseServerDate in every DTO mapper below to store dates as epoch
 * milliseconds.
 */
fun Date?.dateToMillis(): Long? = this?.time

// ── Entity → Domain ─────────────────────────────────────────────────
fun PokazEntity.toPokaz() = Pokaz(
    fsbdvcode = fsbdvcode, conscode = conscode, wcode = wcode,
    dateset = dateset.longToDate(), startcount = startcount, factnumb = factnumb,
    preLastdate = preLastdate.longToDate(), preCurrcount = preCurrcount,
    maxLastdate = maxLastdate.longToDate(), maxCurrcount = maxCurrcount,
    newLastdate = newLastdate.longToDate(), newCurrcount = newCurrcount,
    pover = pover.longToDate(), sledpover = sledpover.longToDate(),
    curruser = curruser, period = period.longToDate(), ddata = ddata.longToDate(),
    upload = upload, nesnyt = nesnyt,
    remoteFilePhoto = remoteFilePhoto, localFilePhoto = localFilePhoto,
    photoUpload = photoUpload, idreason = idreason,
    lkontr = lkontr, tmark = tmark, kdiam = kdiam,
    className = className, tplomba = tplomba,
    dborderI = dborderI.longToDate(), deorderI = deorderI.longToDate(),
    dborderII = dborderII.longToDate(), deorderII = deorderII.longToDate(),
    photoNeed = photoNeed, lpu = lpu, nmodem = nmodem, lpuin = lpuin,
    puLastdate = puLastdate.longToDate(), puCurrcount = puCurrcount
)

/**
 * Each Long date goes through longToDate, so a stored 0 or negative value reaches Prom as a null
 * Date. The remaining fields are copied unchanged.
 */
fun PromEntity.toProm() = Prom(
    fsbdvcode = fsbdvcode, whcode = whcode, nplat = nplat,
    aboncode = aboncode, naim = naim, adres = adres,
    wcode = wcode, mesto = mesto, factnumb = factnumb,
    dateset = dateset.longToDate(),
    preLastdate = preLastdate.longToDate(), preCurrcount = preCurrcount,
    maxLastdate = maxLastdate.longToDate(), maxCurrcount = maxCurrcount,
    newLastdate = newLastdate.longToDate(), newCurrcount = newCurrcount,
    curruser = curruser, period = period.longToDate(), ddata = ddata.longToDate(),
    upload = upload, nesnyt = nesnyt,
    remoteFilePhoto = remoteFilePhoto, localFilePhoto = localFilePhoto,
    photoUpload = photoUpload, idreason = idreason
)

/**
 * Only ddata and maxLastdate are converted from milliseconds; every numeric and text field is
 * copied as is.
 */
fun ProverkaEntity.toProverka() = Proverka(
    fsbdvcode = fsbdvcode, whcode = whcode, adres = adres, gday = gday,
    kolab = kolab, owm = owm, m3 = m3,
    iwmAb = iwmAb, nrmAb = nrmAb, owmAb = owmAb, nrcAb = nrcAb,
    iwmProm = iwmProm, owmProm = owmProm,
    normativ = normativ, poteriM3 = poteriM3, poteri = poteri,
    ddata = ddata.longToDate(), maxLastdate = maxLastdate.longToDate(),
    maxLastcount = maxLastcount, maxCurrcount = maxCurrcount
)

/**
 * koplateB and koplateE keep their names.
 */
fun VedomostEntity.toDomain() = Vedomost(
    fsbdvcode = fsbdvcode, conscode = conscode, consname = consname,
    adres = adres, strtname = strtname, house = house, apartm = apartm,
    sect = sect, iin = iin, whcode = whcode, mobile = mobile,
    nbox = nbox, qpeople = qpeople, otkl = otkl, predpis = predpis,
    lgot = lgot, vynos = vynos, kmn = kmn, bot = bot, gday = gday,
    koplateB = koplateB, dolg = dolg, peni = peni, dolgowm = dolgowm,
    gv = gv, to = to, prostoy = prostoy, nrc = nrc, seti = seti,
    svarka = svarka, pps = pps, koplateE = koplateE,
    pdate = pdate.longToDate(), summa = summa, sbu = sbu,
    ddog = ddog.longToDate(), ddopsogl = ddopsogl.longToDate(),
    ddata = ddata.longToDate(), dotkl = dotkl.longToDate(),
    vidotkl = vidotkl, gkp = gkp
)

// ── DTO → Entity ────────────────────────────────────────────────────
fun NePlatKvitDto.toNePlatKvitEntity() = NePlatKvitEntity(
    fsbdvcode = fsbdvcode, conscode = conscode,
    strtname = strtname, house = house, apartm = apartm, sect = sect,
    consname = consname,
    dolg = dolg, peni = peni, dolgowm = dolgowm, gv = gv, to = to,
    prostoy = prostoy, nrc = nrc, seti = seti, svarka = svarka, pps = pps,
    koplate = koplate, ostatok = ostatok,
    pdate = pdate.parseServerDate().dateToMillis(),
    summa = summa,
    ddata = ddata.parseServerDate().dateToMillis(),
    notes = notes, stateRow = stateRow
)

/**
 * Each date string goes through parseServerDate then dateToMillis, so a blank or unrecognised
 * string is stored as null. Several counts and flags are taken from the DTO's helper methods
 * rather than its raw fields. A server value of "1970-01-01T00:00:00Z" parses to 0 ms and is
 * stored as 0, but toPokaz later turns it into a null Date because longToDate rejects non-positive
 * values.
 */
fun PokazDto.toEntity() = PokazEntity(
    fsbdvcode = fsbdvcode, conscode = conscode, wcode = wcode,
    dateset = dateset.parseServerDate().dateToMillis(), startcount = startcount, factnumb = factnumb,
    preLastdate = preLastdate.parseServerDate().dateToMillis(), preCurrcount = preCurrcountSafe(),
    maxLastdate = maxLastdate.parseServerDate().dateToMillis(), maxCurrcount = maxCurrcount,
    newLastdate = newLastdate.parseServerDate().dateToMillis(), newCurrcount = newCurrcountSafe(),
    pover = pover.parseServerDate().dateToMillis(),
    sledpover = sledpover.parseServerDate().dateToMillis(),
    curruser = curruser,
    period = period.parseServerDate().dateToMillis(),
    ddata = ddata.parseServerDate().dateToMillis(),
    upload = uploadBool(),
    nesnyt = nesnytBool(),
    remoteFilePhoto = remoteFilePhoto, localFilePhoto = localFilePhoto,
    photoUpload = photoUploadBool(),
    idreason = idreasonSafe(),
    lkontr = lkontrBool(),
    tmark = tmark, kdiam = kdiam, className = className, tplomba = tplomba,
    dborderI = dborderI.parseServerDate().dateToMillis(), deorderI = deorderI.parseServerDate().dateToMillis(),
    dborderII = dborderII.parseServerDate().dateToMillis(), deorderII = deorderII.parseServerDate().dateToMillis(),
    photoNeed = photoNeedBool(),
    lpu = lpuBool(), nmodem = nmodem,
    lpuin = lpuinBool(),
    puLastdate = puLastdate.parseServerDate().dateToMillis(),
    puCurrcount = puCurrcount
)

/**
 * Mirrors toProm in reverse: date strings become nullable milliseconds, and the two counts, the
 * flags and idreason come from DTO helper methods.
 */
fun PromDto.toEntity() = PromEntity(
    fsbdvcode = fsbdvcode, whcode = whcode, nplat = nplat,
    aboncode = aboncode, naim = naim, adres = adres,
    wcode = wcode, mesto = mesto, factnumb = factnumb,
    dateset = dateset.parseServerDate().dateToMillis(),
    preLastdate = preLastdate.parseServerDate().dateToMillis(), preCurrcount = preCurrcountSafe(),
    maxLastdate = maxLastdate.parseServerDate().dateToMillis(), maxCurrcount = maxCurrcount,
    newLastdate = newLastdate.parseServerDate().dateToMillis(), newCurrcount = newCurrcountSafe(),
    curruser = curruser,
    period = period.parseServerDate().dateToMillis(),
    ddata = ddata.parseServerDate().dateToMillis(),
    upload = uploadBool(), nesnyt = nesnytBool(),
    remoteFilePhoto = remoteFilePhoto, localFilePhoto = localFilePhoto,
    photoUpload = photoUploadBool(), idreason = idreasonSafe()
)

/**
 * Only ddata and maxLastdate are parsed, each to null if no pattern matches; the other fields pass
 * through unchanged.
 */
fun ProverkaDto.toProverkaEntity() = ProverkaEntity(
    fsbdvcode = fsbdvcode, whcode = whcode, adres = adres, gday = gday,
    kolab = kolab, owm = owm, m3 = m3,
    iwmAb = iwmAb, nrmAb = nrmAb, owmAb = owmAb, nrcAb = nrcAb,
    iwmProm = iwmProm, owmProm = owmProm,
    normativ = normativ, poteriM3 = poteriM3, poteri = poteri,
    ddata = ddata.parseServerDate().dateToMillis(),
    maxLastdate = maxLastdate.parseServerDate().dateToMillis(),
    maxLastcount = maxLastcount, maxCurrcount = maxCurrcount
)

/**
 * Defaults are filled in here: a null nbox becomes 0 and a null vidotkl becomes "". The flag
 * fields are taken from the DTO's helper methods, and each date string is parsed into nullable
 * milliseconds.
 */
fun VedomostDto.toEntity() = VedomostEntity(
    fsbdvcode = fsbdvcode, conscode = conscode, consname = consname,
    adres = adres, strtname = strtname, house = house, apartm = apartm,
    sect = sect, iin = iin, whcode = whcode, mobile = mobile,
    nbox = nbox ?: 0, qpeople = qpeople,
    otkl = otklBool(),
    predpis = predpisBool(),
    lgot = lgotBool(),
    vynos = vynosBool(),
    kmn = kmnBool(),
    bot = botBool(),
    gday = gday,
    koplateB = koplateB, dolg = dolg, peni = peni, dolgowm = dolgowm,
    gv = gv, to = to, prostoy = prostoy, nrc = nrc, seti = seti,
    svarka = svarka, pps = pps, koplateE = koplateE,
    pdate = pdate.parseServerDate().dateToMillis(), summa = summa, sbu = sbu,
    ddog = ddog.parseServerDate().dateToMillis(),
    ddopsogl = ddopsogl.parseServerDate().dateToMillis(),
    ddata = ddata.parseServerDate().dateToMillis(),
    dotkl = dotkl.parseServerDate().dateToMillis(),
    vidotkl = vidotkl ?: "",
    gkp = gkpBool()
)

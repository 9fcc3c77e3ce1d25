package com.alnotec.mobile.data.local.dao;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * DAO для квитанций НеПлат
 */
public interface NePlatKvitDao {

    /**
     * The trailing Continuation makes this a suspend function, so callers must run inside a
     * coroutine.
     */
    Object getKvitByCode(String code, Continuation $completion);

    Object insertKvits(ArrayList kvits, Continuation $completion);

    Object deleteAllKvits(Continuation $completion);

    Flow observeKvits(String code);

    Object getKvitCount(String code, Continuation $completion);

    /**
     * status is a String here but an int in getKvitTotal, so callers pass it in different forms.
     */
    Flow observeKvitsByConscode(int conscode, String status);

    Object getKvitTotal(int conscode, int status, Continuation $completion);

    Object updateKvitStatus(String code, int status, Continuation $completion);

    /**
     * Period bounds are plain strings.
     */
    Flow observeKvitsByPeriod(String periodStart, String periodEnd);
}

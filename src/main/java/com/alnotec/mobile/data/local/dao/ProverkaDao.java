package com.alnotec.mobile.data.local.dao;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;

/**
 * All three methods are suspend functions and must be called from a coroutine.
 */
public interface ProverkaDao {
    Object getProverkaByCode(String code, Continuation $completion);

    Object insertProverki(ArrayList proverki, Continuation $completion);

    Object deleteAllProverki(Continuation $completion);
}

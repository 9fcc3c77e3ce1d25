package com.alnotec.mobile.domain.repository;

/**
 * Declares no members, so it sets no contract of its own.
 */
public interface SyncRepository {
}

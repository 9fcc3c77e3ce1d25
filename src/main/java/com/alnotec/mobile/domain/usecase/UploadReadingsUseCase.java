package com.alnotec.mobile.domain.usecase;

/**
 * Has no fields or methods, so constructing it has no effect.
 */
public final class UploadReadingsUseCase {
}

package com.alnotec.mobile.domain.usecase;

import com.alnotec.mobile.domain.repository.NaselRepository;
import com.alnotec.mobile.domain.repository.PromRepository;

/**
 * Holds the two repositories whose sendReadings upload the readings; it has no methods of its own.
 */
public final class UploadReadingsUseCase {
    public final NaselRepository naselRepository;
    public final PromRepository promRepository;

    public UploadReadingsUseCase(NaselRepository naselRepository, PromRepository promRepository) {
        this.naselRepository = naselRepository;
        this.promRepository = promRepository;
    }
}

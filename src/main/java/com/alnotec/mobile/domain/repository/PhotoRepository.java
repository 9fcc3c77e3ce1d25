package com.alnotec.mobile.domain.repository;

import com.alnotec.mobile.data.local.LambdaDispatcher;
import com.alnotec.mobile.data.repository.PhotoRepositoryImpl;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;

public interface PhotoRepository {

    abstract class DefaultImpls {
        /**
         * Fills in defaults: str is ignored, 25 is passed, and a LambdaDispatcher(9) reports
         * progress.
         */
        public static Object loadPhotos$default(PhotoRepository photoRepository, String str, ArrayList arrayList, boolean z, Continuation continuation) {
            LambdaDispatcher onProgress = new LambdaDispatcher(9);
            // Any PhotoRepository that is not a PhotoRepositoryImpl makes this cast throw
            // ClassCastException.
            PhotoRepositoryImpl photoRepositoryImpl = (PhotoRepositoryImpl) photoRepository;
            return photoRepositoryImpl.loadPhotos(arrayList, z, 25, onProgress, continuation);
        }
    }
}

/*
 * Supplies, as a Function0, the file failed_uploads.json in the directory returned by getFilesDir
 * on the use case's Context, asking the use case for that Context on each call.
 */
package uploads;

import com.alnotec.mobile.domain.usecase.FailedUploadsUseCase;

import java.io.File;

import kotlin.jvm.functions.Function0;

public final class FailedUploadsFileSupplier implements Function0 {
    public final FailedUploadsUseCase useCase;

    public FailedUploadsFileSupplier(FailedUploadsUseCase useCase) {
        this.useCase = useCase;
    }

    @Override
    public final Object invoke() {
        // Each call builds a new File object; the file on disk is neither created nor checked for
        // existence here.
        return new File(this.useCase.getContext().getFilesDir(), "failed_uploads.json");
    }
}

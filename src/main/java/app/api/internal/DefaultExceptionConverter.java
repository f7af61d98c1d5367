package app.api.internal;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

import common.ApiExceptions;

/**
 * Builds the exception for a failed status by passing it straight to ApiExceptions.fromStatus.
 */
public class DefaultExceptionConverter implements ExceptionConverter {

    @Override
    @NonNull
    public final Exception toException(@NonNull Status status) {
        return ApiExceptions.fromStatus(status);
    }
}

package app.api.internal;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.internal.StatusExceptionMapper;
import com.google.android.gms.common.internal.ApiExceptionUtil;

/**
 * Builds the exception for a failed status by passing it straight to ApiExceptionUtil.fromStatus.
 */
public class DefaultExceptionConverter implements StatusExceptionMapper {

    @Override
    @NonNull
    public final Exception getException(@NonNull Status status) {
        return ApiExceptionUtil.fromStatus(status);
    }
}

/*
 * Contract for account reads and the user-name change. Each query has a blocking form that throws
 * KSException and an Async form that returns a Future and accepts a null callback. User info comes
 * in a plain and a Full variant. changeUserName also takes the password and reports success as a
 * boolean.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.api.managers.services;

import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountStatus;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.VPNUCallback;

import java.util.concurrent.Future;

public interface KSAccountManager {
    KSAccountUserInfo getUserInfo() throws KSException;
    KSAccountUserInfo getUserInfoFull() throws KSException;
    KSAccountStatus getStatus() throws KSException;
    boolean changeUserName(String newUserName, String password) throws KSException;
    Future<KSAccountStatus> getStatusAsync(@Nullable VPNUCallback<KSAccountStatus> callback);
    Future<KSAccountUserInfo> getUserInfoAsync(@Nullable VPNUCallback<KSAccountUserInfo> callback);
    Future<KSAccountUserInfo> getUserInfoFullAsync(@Nullable VPNUCallback<KSAccountUserInfo> callback);
}

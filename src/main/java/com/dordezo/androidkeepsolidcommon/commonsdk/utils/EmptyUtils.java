/*
 * Declares an empty final class that has no members and no behavior.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.utils;

public final class EmptyUtils {
}

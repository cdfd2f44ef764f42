/*
 * An empty final class that declares no fields and no methods.
 */
package com.qualetro.lib.dialog;

public final class DialogUtils {
}

/*
 * Four states a load can report: loading, error, success or finish.
 */
package com.fenvanor.chat.group.bean;

import androidx.annotation.Keep;

@Keep
public enum LoadStatus {
    Loading,
    Error,
    Success,
    Finish
}

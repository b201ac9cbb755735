/*
 * A PK's state as the backend answers it when asked: the PK message fields, the phase (state, a
 * PKState key) and the room's state sequence it was read at.
 */
package com.fenvanor.common.bean;

import androidx.annotation.Keep;

@Keep
public class PkDetailBean extends LivePkMessageData {
    public int stateSeq;
    public int state;
}

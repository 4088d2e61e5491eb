/* Stand-in for ZLoading's Z_TYPE (com.zyao89:zloading, not served here): the animation kinds used. */
package com.zyao89.view.zloading;

public enum Z_TYPE {
    /**
     * Only CIRCLE_CLOCK exists here, unlike ZLoading's Z_TYPE, which lists many animation kinds.
     */
    CIRCLE_CLOCK
}

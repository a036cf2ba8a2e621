/*
 * Listener for scrolling that reaches the bottom or top, each with a flag.
 */
package com.belvara.medcare.interfaces;

public interface OnScrollReached
{
    void onBottomPageReached(boolean isAtTheEnd);

    void onTopPageReached(boolean isAtTheTop);
}

/*
 * Two single-method callbacks: one takes no arguments, the other is given a tab position.
 */
package com.belvara.xdesign;

/**
 * Callbacks of the xdesign controls.
 */
public class Interfaces {
    public interface iRun0 {
        void run();
    }

    public interface tabSelected {
        void run(int position);
    }
}

package com.belvara.xoom.core;

/**
 * What a control needs of its screen's core besides the ActivitySupport: the screen's class name,
 * under which it logs.
 */
public class CoreSupport
{
    public final String className;

    CoreSupport(String className)
    {
        this.className = className;
    }
}

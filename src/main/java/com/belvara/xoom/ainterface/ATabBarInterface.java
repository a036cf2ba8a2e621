package com.belvara.xoom.ainterface;

/**
 * A screen's tab bar, handed to Interfaces.IATabBarInterface callbacks.
 */
public interface ATabBarInterface
{
}

package com.belvara.medcare.interfaces;

/**
 * Callback asking its implementer to change fragment using a string argument.
 */
public interface TimelineChangeFragmentInterface
{
    void changeFragment(String args);
}

package com.belvara.medcare.interfaces;

/**
 * Callback asking its implementer to update a chart, optionally instantly.
 */
public interface WeightStatsInterface
{
    void updateChart(boolean isInstant);
}

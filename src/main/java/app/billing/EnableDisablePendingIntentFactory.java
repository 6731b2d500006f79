package app.billing;

import android.app.PendingIntent;

import scheduler.DimmerToggle.EnableDisable;

/**
 * Builds the PendingIntents that the alarms of one direction fire: the toggle itself, and the
 * recompute of sun-based times when no sun event was found. PendingIntentFactory implements it.
 */
public interface EnableDisablePendingIntentFactory
{
    PendingIntent toggleDimmerIntent(EnableDisable enableDisable);

    PendingIntent recomputeSunTimesIntent(EnableDisable enableDisable);
}

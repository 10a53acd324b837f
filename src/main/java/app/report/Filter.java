package app.report;

import app.event.Event;

/**
 * Decide se ignorare un evento segnalato o no.
 */

public interface Filter
{

    /**
     * Returns true when the event is accepted.
     */
    boolean accept(Event event);
}

package app.report;

import java.util.HashMap;
import java.util.Map;

import app.event.Event;

/**
 * Fornisce parametri aggiuntivi
 * da aggiungere a un evento.
 */

public interface ExtrasProvider
{
    /**
     * Fornitore vuoto.
     */
    ExtrasProvider EMPTY = new ExtrasProvider()
    {

        @Override
        public Map<String, Object> getExtras(Event event)
        {
            // A new map is returned on each call, so callers may add to it.
            return new HashMap<>();
        }
    };

    /**
     * Ottiene i parametri aggiuntivi dell'evento.
     */
    Map<String, Object> getExtras(Event event);
}

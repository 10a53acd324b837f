package app.report;

import java.util.HashMap;
import java.util.Map;

import app.event.Event;

/**
 * Permette di creare una mappa di parametri personalizzati
 * a partire da una mappa generata da un evento.
 */

public interface Enricher
{

    Enricher IDENTITY = new Enricher()
    {
        @Override
        public Map<String, Object> enrich(Event event, Map<String, Object> params)
        {
            // Returns a copy, so callers can change the result without touching params.
            return new HashMap<>(params);
        }
    };

    Map<String, Object> enrich(Event event, Map<String, Object> params);
}

package app.report;

import java.util.Map;

import app.event.Event;

/**
 * Preprocessa un evento prima che venga inviato.
 */

public interface Preprocessor
{
    /**
     * Preprocessa l'evento.
     */
    void preprocess(Event event, Map<String, Object> map);
}

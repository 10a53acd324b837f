package app.ui;

/**
 * The base of the app's screens, on LocalizedActivity (its handler, locale and first-focus work).
 */
public class BaseActivity extends LocalizedActivity {
}

/*
 * Checks under Robolectric that the manifest's application class starts and that its string
 * resources resolve through both R classes.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.AppContext;

/** The manifest's application class starts, and the resources that aapt compiled reach it. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void applicationStartsWithItsResources() {
        // The cast proves the application is an AppContext; assertSame then shows it stored itself
        // in AppContext.context during startup.
        AppContext application = (AppContext) RuntimeEnvironment.getApplication();
        assertSame(application, AppContext.context);
        assertEquals("Share", application.getString(app.res.R.string.app_name));
        // Both R classes must resolve app_name to the same text.
        assertEquals(application.getString(app.res.R.string.app_name), application.getString(com.torvonex.videoplayer.share.R.string.app_name));
    }
}

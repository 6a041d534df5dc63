/*
 * Launches the app under Robolectric with native graphics, after starting the server through
 * AppDriver.startServer once for the class. It then replays the comma-separated steps from the
 * start.steps property against the running app. Finally it saves the last screen to target/start
 * and prints that screen's class and visible texts.
 */
package com.xw.merchant;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): not a test, run only on demand with -Dtest=StartApp.
 * -Dstart.steps="back,type:ID=TEXT,click:ID,wait:MILLIS,..." drives the screens after the start;
 * what the last screen shows goes to target/start/screen.txt and target/start/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void startServer() {
        AppDriver.startServer();
    }

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        app.launch();
        app.run(3000);
        // With no property set, the empty string splits into one empty step that matches no
        // branch, so the app just stays on its first screen.
        String steps = System.getProperty("start.steps", "");
        for (String step : steps.split(",")) {
            step = step.trim();
            if (step.startsWith("type:")) {
                // The limit of 2 lets the text itself contain '=', so "type:phone=a=b" types "a=b"
                // into phone; "type:phone" with no '=' types an empty string.
                String[] kv = step.substring(5).split("=", 2);
                app.type(kv[0], kv.length > 1 ? kv[1] : "");
            } else if (step.startsWith("click:")) {
                app.click(step.substring(6));
                // Each click and back is followed by 2000 ms of run time, so the next step acts on
                // the screen the action led to.
                app.run(2000);
            } else if (step.equals("back")) {
                app.back();
                app.run(2000);
            } else if (step.startsWith("wait:")) {
                // A wait value that is not a number throws NumberFormatException and ends the run;
                // unknown step kinds fall through every branch and are ignored.
                app.run(Long.parseLong(step.substring(5)));
            }
        }
        File dir = new File("target/start");
        app.save(dir);
        System.out.println("screen: " + app.current().getClass().getName() + " -> " + dir.getAbsolutePath());
        for (String text : app.visibleTexts()) {
            System.out.println("  " + text);
        }
    }
}

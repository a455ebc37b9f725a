package ve.com.sigis.intt.patrullajeinteligente;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.robolectric.shadows.ShadowLog;

/**
 * The web service replacement of stubs/, started once for the tests unless restRegistro.url
 * already points the app at one, and what the services log of its answers.
 */
public class WebService {
    private static final String URL = "restRegistro.url";

    public static synchronized void start() throws IOException {
        if (System.getProperty(URL) == null) {
            Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/RestRegistro.java", "0")
                    .redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String first = output.readLine();
            System.setProperty(URL, first.substring(first.indexOf("http")));
            Thread echo = new Thread(() -> output.lines().forEach(System.out::println));
            echo.setDaemon(true);
            echo.start();
        }
    }

    /** The first line logged under tag that starts with prefix, waiting up to ten seconds for it. */
    public static String awaitLog(String tag, String prefix) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                if (item.msg.startsWith(prefix)) {
                    return item.msg;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nothing logged under " + tag + " starting with " + prefix);
    }
}

package start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: plays Unity's part under Robolectric. It creates the game activity, then runs the script that
 * -Dscript names, one call a line (see Script). Run it with: mvn -q -Pstart test -Dscript=example/error-report.txt
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void run() throws Exception {
		String file = System.getProperty("script");
		new Script().run(Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8));
	}
}

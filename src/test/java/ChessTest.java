/*
 * Runs Chess.main with standard output swapped for a buffer and checks that it prints exactly
 * "true" then "false", each ended by the platform line separator.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ChessTest {

	@Test
	public void printsFindThenWholeMatch() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer));
		try {
			Chess.main(new String[0]);
		} finally {
			// Restoring in finally keeps System.out usable by later tests even when main throws.
			System.setOut(out);
		}
		assertEquals("true" + System.lineSeparator() + "false" + System.lineSeparator(), buffer.toString());
	}
}
